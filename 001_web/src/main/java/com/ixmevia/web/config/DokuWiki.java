/*
 * Turns a doku.php URL and a start namespace into ready-made format patterns for home, page and
 * search links. Construction fails on an empty URL, an empty start page, or a URL that does not
 * end in doku.php.
 */
package com.ixmevia.web.config;

import com.ixmevia.interactions.foundation.exception.InvalidArgumentException;
import com.ixmevia.interactions.foundation.text.StringEscape;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.web.IDocumentationWiki;

public class DokuWiki implements IDocumentationWiki {
	private static final String DOKUPHP = "doku.php";

	private final String homeUrl;
	private final String pageUrlPattern;
	private final String searchUrlPattern;

	/**
	 * @param wikiUrl Full url to the doku.php file, eg http://127.0.0.1/dokuwiki/doku.php
	 * @param startPage First page to be shown
	 */
	public DokuWiki(String wikiUrl, String startPage) {
		if (StringUtil.isEmpty(wikiUrl)) {
			throw new InvalidArgumentException("Unable to create a DokuWiki class with no url");
		}
		if (StringUtil.isEmpty(startPage)) {
			throw new InvalidArgumentException("Unable to create a DokuWiki class with no start page");
		}
		// Only the suffix is checked, so a URL that ends with a slash or a query after doku.php is
		// rejected.
		if (!wikiUrl.endsWith(DOKUPHP)) {
			throw new InvalidArgumentException(String.format("Invalid DokuWiki url '%s' should end with '%s'", wikiUrl, DOKUPHP));
		}
		// A wikiUrl W with start page help gives W?id=help:start here, and page id intro later
		// gives W?id=help:intro.
		homeUrl = wikiUrl + "?id=" + startPage + ":start";
		pageUrlPattern = wikiUrl + "?id=" + startPage + ":%s";
		searchUrlPattern = wikiUrl + "?do=search&id=%s";
	}

	@Override
	public String getHomeUrl() {
		return homeUrl;
	}

	@Override
	public String getPageUrl(String pageId) {
		if (StringUtil.isEmpty(pageId)) {
			throw new InvalidArgumentException("Unable to get the doku wiki page url for an empty page id");
		}
		return String.format(pageUrlPattern, pageId);
	}

	@Override
	public String getSearchUrl(String searchString) {
		// The search text is URL-escaped with StringEscape.forURL before it fills the id
		// parameter.
		return String.format(searchUrlPattern, StringEscape.forURL(searchString));
	}

}
