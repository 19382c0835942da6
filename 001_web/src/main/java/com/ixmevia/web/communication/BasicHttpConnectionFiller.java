package com.ixmevia.web.communication;

import com.ixmevia.interactions.foundation.connectivity.IHttpConnectionFiller;

/**
 * HttpConnectionFiller used to fill a BasicHttpConnection
 *
 */
final class BasicHttpConnectionFiller implements IHttpConnectionFiller {
    /**
     * The HttpConnection to fill
     */
    private BasicHttpConnection connection;

    /**
     * Creates a new HttpConnectionFiller for the given connection
     *
     * @param connection the BasicHttpConnection
     */
    BasicHttpConnectionFiller(final BasicHttpConnection connection) {
        // The filler writes straight through to this connection; there is no copy.
        this.connection = connection;
    }

    /**
     * @see IHttpConnectionFiller#username(java.lang.String)
     */
    @Override
    public IHttpConnectionFiller username(final String username) {
        // Like every method here, this sets the value only if the connection's field is still
        // empty, and it returns this so calls can be chained.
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
     * Not part of the interface's overrides; reachable only through this concrete type.
     */
    public IHttpConnectionFiller domain(final String domain) {
        connection.fillDomain(domain);
        return this;
    }
}
