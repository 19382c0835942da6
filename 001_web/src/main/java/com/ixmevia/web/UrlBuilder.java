package com.ixmevia.web;

import javax.servlet.http.HttpServletRequest;

/**
 * Turns paths relative to the web application root into URLs, using the context path of a request.
 */
public class UrlBuilder {

    private final String contextPath;

    public UrlBuilder(final HttpServletRequest request) {
        // Read once here; for an application in the root context it is "", so "a" gives "/a".
        this.contextPath = request.getContextPath();
    }

    /**
     * @param path path relative to the web application root, e.g. "doc-resources/x/index.html"
     * @return the path prefixed with the context path, e.g. "/ctx/doc-resources/x/index.html"
     */
    public String createUrl(final String path) {
        // A leading slash is not doubled, so "/a" and "a" give the same URL.
        if (path.startsWith("/")) {
            return contextPath + path;
        }
        return contextPath + "/" + path;
    }
}
