/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.connectivity.impl;

import com.ixmevia.interactions.foundation.connectivity.ConnectionType;
import com.ixmevia.interactions.foundation.connectivity.IHttpConnection;
import com.ixmevia.interactions.foundation.connectivity.ISoapConnection;
import com.ixmevia.interactions.foundation.connectivity.ISoapRequest;
import com.ixmevia.interactions.foundation.connectivity.ISoapResponseHandler;

import java.io.IOException;

/** A SOAP connection over an HTTP connection; name and url are the HTTP connection's. */
public class HttpSoapConnection implements ISoapConnection {

    private final IHttpConnection connection;

    public HttpSoapConnection(IHttpConnection connection) {
        this.connection = connection;
    }

    @Override
    public String getName() {
        return connection.getName();
    }

    @Override
    public ConnectionType getType() {
        return ConnectionType.SOAP;
    }

    @Override
    public String getUrl() {
        return connection.getUrl();
    }

    @Override
    public void invoke(ISoapRequest request, ISoapResponseHandler handler) throws IOException {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }
}
