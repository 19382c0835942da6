package com.ixmevia.web.communication;

import com.ixmevia.interactions.foundation.connectivity.IHttpConnectionFiller;

/**
 * HttpConnectionFiller used to fill KerberosConnection
 *
 */
final class KerberosHttpConnectionFiller implements IHttpConnectionFiller {
    /**
     * The connection to fill
     */
    private KerberosHttpConnection connection;

    /**
     * Creates a new KerberosHttpConnectionFiller for a certain KerberosHttpConnection
     *
     * @param connection the KerberosHttpConnection to fill
     */
    KerberosHttpConnectionFiller(final KerberosHttpConnection connection) {
        this.connection = connection;
    }

    /**
     * @see IHttpConnectionFiller#username(java.lang.String)
     */
    @Override
    public IHttpConnectionFiller username(final String username) {
        // Each method only fills a field that is still empty and returns this for chaining.
        connection.fillUsername(username);
        return this;
    }

    /**
     * @see IHttpConnectionFiller#password(java.lang.String)
     */
    @Override
    public IHttpConnectionFiller password(final String password) {
        connection.fillPassword(password);
        return this;
    }

    /**
     * @see IHttpConnectionFiller#url(java.lang.String)
     */
    @Override
    public IHttpConnectionFiller url(final String url) {
        connection.fillUrl(url);
        return this;
    }

    /**
     * @see IHttpConnectionFiller#timeout(int)
     */
    @Override
    public IHttpConnectionFiller timeout(final int timeout) {
        connection.fillTimeout(timeout);
        return this;
    }

    /**
     * Not declared as an override; callable only on this concrete type.
     */
    public IHttpConnectionFiller domain(final String domain) {
        connection.fillDomain(domain);
        return this;
    }
}
