package com.ixmevia.web.plugin;

import com.ixmevia.web.IDocumentationWiki;
import com.ixmevia.web.UrlBuilder;

import org.springframework.util.Assert;

/**
 * A plugin that delegates all calls to a {@link IPluginMetadata} instance but directs any requests for the documentation url
 * to a {@link IDocumentationWiki} that will compute the url for the plugin page.
 */
public class WikiDocumentedPlugin implements IPluginMetadata {

	private final IPluginMetadata delegate;
	private final IDocumentationWiki wiki;
	private final String documentationPage;

	public WikiDocumentedPlugin(IPluginMetadata delegate, IDocumentationWiki wiki) {
		this(delegate, wiki, null);
	}

	/**
	 * A null documentationPage makes the artifact id of the delegate the wiki page name.
	 */
	public WikiDocumentedPlugin(IPluginMetadata delegate, IDocumentationWiki wiki, String documentationPage) {
		Assert.notNull(delegate, "Unable to construct a WikiDocumentedPlugin with no delegate metadata");
		Assert.notNull(wiki, "Unable to construct a WikiDocumentedPlugin with no documentation wiki");
		this.delegate = delegate;
		this.wiki = wiki;
		this.documentationPage = documentationPage;
	}

	@Override
	public String getDocumentationUrl(UrlBuilder urlBuilder) {
		// The UrlBuilder is ignored; every url comes from the wiki.
		if (documentationPage == null) return wiki.getPageUrl(delegate.getArtifactId());
		else return wiki.getPageUrl(documentationPage);
	}
	
	// all remaining methods delegate directly
	
	@Override
	public String getName() {
		return delegate.getName();
	}

	@Override
	public PluginVersion getVersion() {
		return delegate.getVersion();
	}

	@Override
	public String getDescription() {
		return delegate.getDescription();
	}

	@Override
	public String getGroupId() {
		return delegate.getGroupId();
	}

	@Override
	public String getArtifactId() {
		return delegate.getArtifactId();
	}

	@Override
	public String getUrl() {
		return delegate.getUrl();
	}

}
