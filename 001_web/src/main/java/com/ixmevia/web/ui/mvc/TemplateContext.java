package com.ixmevia.web.ui.mvc;

import com.ixmevia.web.api.model.page.PageContent;
import com.ixmevia.web.api.rendering.IExtensionContext;
import com.ixmevia.web.api.rendering.ITemplateContext;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Pojo to make some information available to the MVC templates.
 */
public class TemplateContext implements ITemplateContext {

	private final String sessionId;
	private final String theme;

	private final String webResourceBasePath;

	private final String apiBasePath;

	private final IExtensionContext extensionContext;

	private final PageContent currentPage;
	private final boolean developmentMode;
	private final int sessionTimeout;

	private final String versionUsed;

	/**
	 *
	 * @param sessionId
	 *            id of the session
	 * @param theme
	 *            used theme
	 * @param webResourceBasePath
	 *            absolute or relative path used to load web resources, must have a trailing '/'
	 * @param apiBasePath
	 *            absolute or relative path used to load apis, must have a trailing '/'
	 * @param extensionContext
	 *            the extension context
	 * @param currentPage
	 *            the current page that should be presented
	 * @param developmentMode
	 *            whether the template group file should be reloaded before every page change
	 * @param sessionTimeout
	 *            the session timeout in seconds
	 * @param versionUsed
	 *            the version used for the mvc rendering
	 */
	public TemplateContext(final String sessionId, final String theme, final String webResourceBasePath,
			final String apiBasePath, final IExtensionContext extensionContext, final PageContent currentPage,
			final boolean developmentMode, final int sessionTimeout, final String versionUsed) {

		this.sessionId = sessionId;
		this.theme = theme;
		this.webResourceBasePath = webResourceBasePath;
		this.apiBasePath = apiBasePath;
		this.extensionContext = extensionContext;
		this.currentPage = currentPage;
		this.developmentMode = developmentMode;
		this.sessionTimeout = sessionTimeout;
		this.versionUsed = versionUsed;
	}

	@Override
	public String getTheme() {
		return this.theme;
	}

	@Override
	public String getApiBasePath() {
		return this.apiBasePath;
	}

	@Override
	public String getWebResourceBasePath() {
		return this.webResourceBasePath;
	}

	@Override
	public IExtensionContext getExtensions() {
		return this.extensionContext;
	}

	@Override
	public String getSessionId() {
		return this.sessionId;
	}

	/**
	 * @return the current page
	 */
	public PageContent getCurrentPage() {
		return this.currentPage;
	}

	/**
	 * @return the model of the current page as Json
	 */
	public String getCurrentPageJson() {
		try {
			final ObjectMapper mapper = new ObjectMapper();
			final String currentPageJSON = mapper.writeValueAsString(this.getCurrentPage());
			return currentPageJSON;
		} catch (final Exception e) {
			//wrap any errors in a null
			return null;
		}

	}

	@Override
	public boolean isDevelopmentMode() {
		return this.developmentMode;
	}

	@Override
	public int getSessionTimeout() {
		return this.sessionTimeout;
	}
	
	public String getVersionUsed() {
		return this.versionUsed;
	}
}
