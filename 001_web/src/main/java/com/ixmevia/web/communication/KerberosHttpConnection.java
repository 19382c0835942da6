package com.ixmevia.web.communication;

import com.ixmevia.interactions.foundation.connectivity.IHttpConnectionFiller;
import com.ixmevia.interactions.foundation.text.StringUtil;

import org.apache.http.client.HttpClient;

/**
 * HttpConnection that uses Kerberos authentication.
 *
 */
public final class KerberosHttpConnection extends ApacheCommonsConnectionBase {

    /**
     * Creates a new KerberosHttpConnection signing into the webserver with the
     * currently signed in Windows/Kerberos User
     *
     * @param name the Name of the connection
     * @param url  the Url of the connection
     */
    public KerberosHttpConnection(final String name, final String url) {

        // With no username, createHttpClient uses the running user's Kerberos ticket unless a
        // filler supplies one later.
        super(name, url, null, null, null);
    }

    /**
     * Creates a new KerberosHttpConnection signing into the webserver with the given
     * user information
     *
     * @param name     the Name of the connection
     * @param url      the Url of the connection
     * @param domain   the domain to use
     * @param username the username to use
     * @param password the password to use
     */
    public KerberosHttpConnection(final String name, final String url, final String domain, String username, String password) {

        super(name, url, domain, username, password);
    }

    /**
     * @return KerberosHttpConnectionFiller to fill this HttpConnection
     * @see IHttpConnection#fill()
     */
    @Override
    public IHttpConnectionFiller fill() {

        return new KerberosHttpConnectionFiller(this);
    }

    /**
     * Depending on user provided AuthInformation a Kerberos client is created either for the
     * current user or for the provided user.
     *
     * @return Http Client for communication
     * @see ApacheCommonsConnectionBase#createHttpClient()
     */
    @Override
    HttpClient createHttpClient() {

        // The choice is made on every invoke, so filling a username after construction switches to
        // an explicit login.
        if (StringUtil.isEmpty(username)) {
            return KerberosHttpClientFactory.withTimeout(timeout).forCurrentUser();
        } else {
            return KerberosHttpClientFactory.withTimeout(timeout).forProvidedUser(username, password, domain);
        }

    }
}
