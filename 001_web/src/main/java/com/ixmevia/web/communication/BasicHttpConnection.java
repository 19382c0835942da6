package com.ixmevia.web.communication;

import com.ixmevia.interactions.foundation.connectivity.IHttpConnectionFiller;
import com.ixmevia.interactions.foundation.text.StringUtil;

import org.apache.http.client.HttpClient;

/**
 * Represents a connection to an access that uses HTTP authentication.
 *
 */
public class BasicHttpConnection extends ApacheCommonsConnectionBase {

    /**
     * Creates a new Connection
     *
     * @param name     the Name of the connection
     * @param url      the Url of the connection
     * @param username the username to use
     * @param password the password to use
     */
    public BasicHttpConnection(final String name, final String url, final String username, final String password) {

        // Basic authentication has no domain, so it is passed as null; a later fillDomain can
        // still set one.
        super(name, url, null, username, password);
    }

    /**
     * @see IHttpConnection#fill()
     */
    @Override
    public IHttpConnectionFiller fill() {

        return new BasicHttpConnectionFiller(this);
    }

    /**
     * @see ApacheCommonsConnectionBase#createHttpClient()
     */
    @Override
    HttpClient createHttpClient() {

        // An empty or null username gives a client with no credentials attached.
        if (StringUtil.isEmpty(username)) {
            return BasicHttpClientFactory.withTimeout(timeout).forCurrentUser();
        } else {
            return BasicHttpClientFactory.withTimeout(timeout).forProvidedUser(username, password, domain);
        }
    }
}
