/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.connectivity.impl;

import com.ixmevia.interactions.foundation.connectivity.ConnectionType;
import com.ixmevia.interactions.foundation.connectivity.IHttpConnection;
import com.ixmevia.interactions.foundation.connectivity.IHttpConnectionFiller;
import com.ixmevia.interactions.foundation.connectivity.IHttpRequest;
import com.ixmevia.interactions.foundation.connectivity.IHttpResponseHandler;

import java.io.IOException;

/** An HTTP connection with optional basic credentials; a timeout below 0 means none is set. */
public class HttpConnection implements IHttpConnection {

    private final String name;
    private String url;
    private String userName;
    private String password;
    private String domain;
    private int timeout = -1;

    public HttpConnection(String name, String url) {
        this(name, url, null, null);
    }

    public HttpConnection(String name, String url, String userName, String password) {
        this.name = name;
        this.url = url;
        this.userName = userName;
        this.password = password;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ConnectionType getType() {
        return ConnectionType.HTTP;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public void setDomain(String domain) {
        this.domain = domain;
    }

    @Override
    public IHttpConnectionFiller fill() {
        return new IHttpConnectionFiller() {
            @Override
            public IHttpConnectionFiller url(String value) {
                if (isEmpty(url)) {
                    url = value;
                }
                return this;
            }

            @Override
            public IHttpConnectionFiller username(String value) {
                if (isEmpty(userName)) {
                    userName = value;
                }
                return this;
            }

            @Override
            public IHttpConnectionFiller password(String value) {
                if (isEmpty(password)) {
                    password = value;
                }
                return this;
            }

            @Override
            public IHttpConnectionFiller domain(String value) {
                if (isEmpty(domain)) {
                    domain = value;
                }
                return this;
            }

            @Override
            public IHttpConnectionFiller timeout(int value) {
                if (timeout < 0) {
                    timeout = value;
                }
                return this;
            }
        };
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    @Override
    public void invoke(IHttpRequest request, IHttpResponseHandler handler) throws IOException {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }
}
