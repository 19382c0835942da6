/*
 * Builds documentation links into a Confluence wiki by joining a base URL, a space key and a page
 * id or search text as plain strings; the home link is the base URL itself.
 */
package com.ixmevia.web.config;

import com.ixmevia.web.IDocumentationWiki;

import java.text.MessageFormat;

public class ConfluenceDocumentation implements IDocumentationWiki {
	private final String baseUrl;
	private final String documentationSpace;

	public ConfluenceDocumentation(String baseUrl, String documentationSpace) {
		this.baseUrl = baseUrl;
		this.documentationSpace = documentationSpace;
	}

	@Override
	public String getHomeUrl() {
		return baseUrl;
	}

	@Override
	public String getPageUrl(String pageId) {
		// For example, base URL B, space DOC and page Intro give B/display/DOC/Intro, with nothing
		// escaped.
		return baseUrl + "/display/" + documentationSpace + "/" + pageId;
	}

	@Override
	public String getSearchUrl(String searchString) {
		return MessageFormat.format("{0}/dosearchsite.action?where={1}&spaceSearch=true&queryString={2}", baseUrl, documentationSpace, searchString);
	}

}
