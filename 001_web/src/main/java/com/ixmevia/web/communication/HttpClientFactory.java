/*
 * Base for the factories that build authenticated HttpClients. It turns the requested timeout into
 * one value and offers a request configuration that applies it.
 */
package com.ixmevia.web.communication;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;

/**
 * Creates HttpClient
 *
 */
abstract class HttpClientFactory {

    /**
     * The fallback timeout in milliseconds: 60 * 1000 = 60000.
     */
    private static final int ONE_MINUTE = 60 * 1000;
    private final int timeout;

    protected HttpClientFactory(final int timeout) {

        super();
        // A negative timeout, such as -1, becomes 60000 ms. Zero is kept as is, and Apache
        // HttpClient reads zero as no timeout.
        if (timeout >= 0) {
            this.timeout = timeout;
        } else {
            this.timeout = ONE_MINUTE;
        }
    }

    /** Creates a client without explicitly provided user credentials. */
    abstract HttpClient forCurrentUser();

    /** Use the provided username/password credentials to authenticate the client. */
    abstract HttpClient forProvidedUser(final String username, final String password, final String domain);

    /**
     * The same value applies to three waits: getting a pooled connection, connecting, and waiting
     * for socket data.
     */
    protected RequestConfig createRequestConfig() {

        return RequestConfig.custom()
                .setConnectionRequestTimeout(timeout)
                .setConnectTimeout(timeout)
                .setSocketTimeout(timeout)
                .build();
    }
}
