/*
 * Builds HttpClients that authenticate only by NTLM. forCurrentUser always throws, because no
 * ambient NTLM identity is used. forProvidedUser attaches NTCredentials for any scope when a
 * username is given. Each call creates a fresh NTLM-only scheme registry, connection pool, timeout
 * configuration and SOAP header interceptor.
 */
package com.ixmevia.web.communication;

import com.ixmevia.interactions.foundation.text.StringUtil;

import org.apache.http.auth.AuthSchemeProvider;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.NTCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpClient;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.impl.auth.NTLMSchemeFactory;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.springframework.ws.transport.http.HttpComponentsMessageSender;

final class NtlmHttpClientFactory extends HttpClientFactory {

    private NtlmHttpClientFactory(final int timeout) {
        super(timeout);
    }

    static NtlmHttpClientFactory withTimeout(final int timeout) {
        return new NtlmHttpClientFactory(timeout);
    }

    /**
     * Not supported for NTLM; always throws.
     */
    @Override
    HttpClient forCurrentUser() {

        // NtlmHttpConnection calls this when its username is empty. Such a connection therefore
        // fails when it creates its client during invoke.
        throw new UnsupportedOperationException("NtlmHttpConnection does not support NTLM default. " +
                "Use a HttpConnection for that.");

    }

    @Override
    HttpClient forProvidedUser(String username, final String password, final String domain) {

        final HttpClientBuilder builder = createBuilder();

        // With an empty username, no credentials provider is set and the builder's default stays
        // in place.
        if (!StringUtil.isEmpty(username)) {
            CredentialsProvider credsProvider = new BasicCredentialsProvider();
            // The arguments are user, password, workstation and domain. AuthScope.ANY_HOST fills
            // the workstation position, and AuthScope.ANY offers the credentials to every host and
            // realm.
            credsProvider.setCredentials(AuthScope.ANY,
                    new NTCredentials(username, password, AuthScope.ANY_HOST, domain));

           builder.setDefaultCredentialsProvider(credsProvider);
        }

        return builder.build();
    }

    private HttpClientBuilder createBuilder() {

        // Only NTLM is registered, so the client answers no other authentication challenge.
        final Registry<AuthSchemeProvider> authSchemeRegistry = RegistryBuilder.<AuthSchemeProvider>create()
                .register("NTLM", new NTLMSchemeFactory())
                .build();

        return HttpClientBuilder.create()
                .setDefaultAuthSchemeRegistry(authSchemeRegistry)
                .setConnectionManager(new PoolingHttpClientConnectionManager())
                .setDefaultRequestConfig(createRequestConfig())
                .addInterceptorFirst(new HttpComponentsMessageSender.RemoveSoapHeadersInterceptor());

    }
}
