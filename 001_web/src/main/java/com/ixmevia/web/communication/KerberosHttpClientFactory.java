/*
 * Builds HttpClients that authenticate with SPNEGO using Kerberos credentials. forCurrentUser
 * takes the default initiating GSS credential and offers it for any host. forProvidedUser first
 * performs a JAAS login with the given user, domain and password. It then calls forCurrentUser
 * inside Subject.doAs for the logged-in subject, so the GSS credential is looked up in that
 * subject's context. It logs out in a finally block once the client is built.
 */
package com.ixmevia.web.communication;

import java.io.IOException;
import java.security.PrivilegedAction;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.apache.http.auth.AuthSchemeProvider;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.KerberosCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.AuthSchemes;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.impl.auth.SPNegoSchemeFactory;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.HttpClientBuilder;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.GSSManager;
import org.springframework.ws.transport.http.HttpComponentsMessageSender;

final class KerberosHttpClientFactory extends HttpClientFactory {

    private KerberosHttpClientFactory(final int timeout) {
        super(timeout);
    }

    static KerberosHttpClientFactory withTimeout(final int timeout) {
        return new KerberosHttpClientFactory(timeout);
    }

    /**
     * Uses the current Kerberos credentials instead of an exact username
     * to authenticate with the server.
     */
    @Override
    HttpClient forCurrentUser() {

        // No name is passed to createCredential, so the default principal of the current context
        // is used. Inside the doAs of forProvidedUser, that is the logged-in subject.
        final GSSManager manager = GSSManager.getInstance();
        final GSSCredential gssCredential;
        try {
            gssCredential = manager.createCredential(GSSCredential.INITIATE_ONLY);
        } catch (GSSException e) {
            // A missing or unusable Kerberos credential surfaces here as an unchecked
            // IllegalStateException wrapping the GSSException.
            throw new IllegalStateException(e);
        }

        final KerberosCredentials credentials = new KerberosCredentials(gssCredential);

        // Only SPNEGO is registered, so the client answers no other authentication challenge.
        Registry<AuthSchemeProvider> authSchemeRegistry = RegistryBuilder.<AuthSchemeProvider>create()
                .register(AuthSchemes.SPNEGO, new SPNegoSchemeFactory())
                .build();

        CredentialsProvider credsProvider = new BasicCredentialsProvider();
        // AuthScope.ANY offers the credential to every host, port and realm the client contacts.
        credsProvider.setCredentials(AuthScope.ANY,  credentials);

        // No connection manager is set here, so the builder's own default applies.
        HttpClientBuilder builder = HttpClientBuilder.create()
                .setDefaultCredentialsProvider(credsProvider)
                .setDefaultAuthSchemeRegistry(authSchemeRegistry)
                .setDefaultRequestConfig(createRequestConfig())
                .addInterceptorFirst(new HttpComponentsMessageSender.RemoveSoapHeadersInterceptor());

        return builder.build();
    }

    @Override
    HttpClient forProvidedUser(String username, final String password, final String domain) {

        // A final copy is made so the anonymous callback handler can capture the username
        // parameter, which is not declared final.
        final String cpUsername = username;

        LoginContext con = null;
        try {
            // Uses the JAAS configuration entry named "com.sun.security.jgss.login". That entry
            // must be present in the runtime's login configuration for the constructor to succeed.
            con = new LoginContext("com.sun.security.jgss.login",
                    new CallbackHandler() {

                        public void handle(final Callback[] callbacks) throws IOException, UnsupportedCallbackException {
                            for (Callback cb : callbacks) {
                                if (cb instanceof NameCallback) {
                                    NameCallback ncb = (NameCallback) cb;

                                    ncb.setName(cpUsername + "@" + domain);
                                } else if (cb instanceof PasswordCallback) {
                                    PasswordCallback pcb = (PasswordCallback) cb;

                                    // This call requires a non-null password.
                                    pcb.setPassword(password.toCharArray());
                                } else {
                                    // Any callback type other than name or password aborts the
                                    // login with IllegalStateException.
                                    throw new IllegalStateException("Unknown callback: " + cb);
                                }
                            }
                        }
                    }
            );

            // A failed login throws LoginException, which is rethrown below as
            // IllegalStateException.
            con.login();
            // Create the client with the logged in subject's credentials
            return Subject.doAs(con.getSubject(), new PrivilegedAction<HttpClient>() {

                @Override
                public HttpClient run() {
                    // Runs inside the logged-in subject, so the GSS lookup in forCurrentUser finds
                    // that subject's Kerberos credentials.
                    return forCurrentUser();
                }

            });

        } catch (LoginException e) {
            throw new IllegalStateException(e);
        } finally {
            // Logout runs after the client is built, on both success and failure. If logout itself
            // throws, its IllegalStateException replaces the returned client or any earlier
            // exception.
            if (con != null) {
                try {
                    con.logout();
                } catch (LoginException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
