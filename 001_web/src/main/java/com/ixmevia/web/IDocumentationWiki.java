package com.ixmevia.web;

/**
 * Builds the URLs of an online documentation wiki.
 */
public interface IDocumentationWiki {

    String getHomeUrl();

    /**
     * pageId is passed through as the wiki's own page identifier.
     */
    String getPageUrl(String pageId);

    /**
     * Builds a URL that runs a wiki search for the given text.
     */
    String getSearchUrl(String searchString);
}
