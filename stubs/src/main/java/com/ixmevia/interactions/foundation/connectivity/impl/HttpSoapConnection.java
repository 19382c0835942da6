/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.connectivity.impl;

import com.ixmevia.interactions.foundation.connectivity.ConnectionType;
import com.ixmevia.interactions.foundation.connectivity.HttpMethodType;
import com.ixmevia.interactions.foundation.connectivity.IHttpRequest;
import com.ixmevia.interactions.foundation.connectivity.IHttpResponseHandler;
import com.ixmevia.interactions.foundation.connectivity.IHttpConnection;
import com.ixmevia.interactions.foundation.connectivity.ISoapConnection;
import com.ixmevia.interactions.foundation.connectivity.ISoapRequest;
import com.ixmevia.interactions.foundation.connectivity.ISoapResponseHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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

    /** Posts the envelope (SOAP 1.1: text/xml with a SOAPAction header) over the HTTP connection. */
    @Override
    public void invoke(final ISoapRequest request, final ISoapResponseHandler handler) throws IOException {
        connection.invoke(new IHttpRequest() {
            public HttpMethodType getRequestMethod() {
                return HttpMethodType.POST;
            }

            public String getQueryString() {
                return null;
            }

            public String[] getHeaderNames() {
                return new String[] {"Content-Type", "SOAPAction"};
            }

            public String[] getHeaderValues(String name) {
                if ("Content-Type".equals(name)) {
                    return new String[] {"text/xml; charset=utf-8"};
                }
                return new String[] {"\"" + (request.getSoapAction() == null ? "" : request.getSoapAction()) + "\""};
            }

            public void writeBody(OutputStream out) throws IOException {
                request.writeEnvelope(out);
            }
        }, new IHttpResponseHandler() {
            public void handleResponse(HttpResponse response, InputStream body) throws IOException {
                handler.handleResponse(response, body);
            }
        });
    }
}
