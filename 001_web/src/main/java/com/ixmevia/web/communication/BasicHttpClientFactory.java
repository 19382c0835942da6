/*
 * Builds Apache HttpClients that send Basic-style credentials for BasicHttpConnection. Each client
 * gets the timeout settings from the base factory, its own connection pool and the SOAP header
 * interceptor. forProvidedUser also adds an interceptor that writes an Authorization header onto
 * every outgoing request. forCurrentUser adds no credentials.
 */
package com.ixmevia.web.communication;

import com.ixmevia.interactions.foundation.utility.EncodingUtil;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.auth.AuthSchemeProvider;
import org.apache.http.client.HttpClient;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.impl.auth.NTLMSchemeFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;
import org.springframework.ws.transport.http.HttpComponentsMessageSender;

final class BasicHttpClientFactory extends HttpClientFactory {

    /**
     * Private, so instances come only from withTimeout.
     */
    private BasicHttpClientFactory(final int timeout) {
        super(timeout);
    }

    /**
     * The timeout is in milliseconds. A negative value, such as the unset -1 of a connection,
     * becomes one minute in the base constructor.
     */
    static BasicHttpClientFactory withTimeout(final int timeout) {
        return new BasicHttpClientFactory(timeout);
    }

    /**
     * This is an instance field, so it is built once per factory. Because each withTimeout call
     * makes a new factory, clients never share a registry.
     */
    final Registry<AuthSchemeProvider> authSchemeRegistry = RegistryBuilder.<AuthSchemeProvider>create()
            .register("Basic", new NTLMSchemeFactory())
            .build();

    /**
     * Creates a client without explicit credentials.
     */
    @Override
    HttpClient forCurrentUser() {

        // A new PoolingHttpClientConnectionManager per client means pooled connections are not
        // reused across clients.
        HttpClientBuilder builder = HttpClientBuilder.create()
                .setDefaultAuthSchemeRegistry(authSchemeRegistry)
                .setConnectionManager(new PoolingHttpClientConnectionManager())
                .setDefaultRequestConfig(createRequestConfig())
                .addInterceptorFirst(new HttpComponentsMessageSender.RemoveSoapHeadersInterceptor());

        return builder.build();
    }

    /**
     * Use the provided username/password credentials to authenticate with the server.
     */
    @Override
    HttpClient forProvidedUser(final String username, final String password, final String domain) {

        // The credentials are not given to a credentials provider. They reach the server only
        // through the interceptor added below, so they are sent without waiting for an
        // authentication challenge.
        HttpClientBuilder builder = HttpClientBuilder.create()
                .setDefaultAuthSchemeRegistry(authSchemeRegistry)
                .setConnectionManager(new PoolingHttpClientConnectionManager())
                .setDefaultRequestConfig(createRequestConfig())
                .addInterceptorFirst(new HttpComponentsMessageSender.RemoveSoapHeadersInterceptor())
                .addInterceptorFirst(new AddAuthHeaderInterceptor(username, password));

        return builder.build();
    }

    /**
     * Holds the credentials for the life of the client it is attached to.
     */
    static class AddAuthHeaderInterceptor implements HttpRequestInterceptor {

        private final String username;

        private final String password;

        AddAuthHeaderInterceptor(final String username, final String password) {
            this.username = username;
            this.password = password;
        }

        @Override
        public void process(final HttpRequest request, final HttpContext context) throws HttpException, IOException {
            // Builds the header value as "Basic " plus the Base64 form of the UTF-8 bytes of
            // "username:password". For example, user "u" and password "p" encode the string "u:p".
            // addHeader appends rather than replaces, so an Authorization header already on the
            // request is kept beside this one.
            request.addHeader("Authorization",
                    "Basic " + EncodingUtil.encodeBase64String(
                            EncodingUtil.encodeUTF8String(username + ":" + password)));
        }

    }

}
