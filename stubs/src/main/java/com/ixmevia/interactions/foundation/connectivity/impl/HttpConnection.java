/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.connectivity.impl;

import com.ixmevia.interactions.foundation.connectivity.ConnectionType;
import com.ixmevia.interactions.foundation.connectivity.IHttpConnection;
import com.ixmevia.interactions.foundation.connectivity.IHttpConnectionFiller;
import com.ixmevia.interactions.foundation.connectivity.IHttpRequest;
import com.ixmevia.interactions.foundation.connectivity.IHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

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

    /**
     * Sends the request to the url (with the request's query text appended) and hands the response
     * to the handler; with a user name the request carries basic credentials.
     */
    @Override
    public void invoke(IHttpRequest request, IHttpResponseHandler handler) throws IOException {
        String query = request.getQueryString();
        HttpURLConnection http = (HttpURLConnection) new URL(url + (query == null ? "" : query)).openConnection();
        try {
            http.setRequestMethod(request.getRequestMethod().toString());
            if (timeout >= 0) {
                http.setConnectTimeout(timeout);
                http.setReadTimeout(timeout);
            }
            if (!isEmpty(userName)) {
                String credentials = userName + ":" + (password == null ? "" : password);
                http.setRequestProperty("Authorization",
                        "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
            }
            for (String header : request.getHeaderNames()) {
                for (String value : request.getHeaderValues(header)) {
                    http.addRequestProperty(header, value);
                }
            }
            String method = request.getRequestMethod().toString();
            if ("POST".equals(method) || "PUT".equals(method)) {
                http.setDoOutput(true);
                OutputStream out = http.getOutputStream();
                try {
                    request.writeBody(out);
                } finally {
                    out.close();
                }
            }
            HttpResponse response = new HttpResponse(http.getResponseCode());
            for (Map.Entry<String, List<String>> header : http.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    for (String value : header.getValue()) {
                        response.addHeader(header.getKey(), value);
                    }
                }
            }
            InputStream body = http.getResponseCode() >= 400 ? http.getErrorStream() : http.getInputStream();
            if (body == null) {
                body = new ByteArrayInputStream(new byte[0]);
            }
            try {
                handler.handleResponse(response, body);
            } finally {
                body.close();
            }
        } finally {
            http.disconnect();
        }
    }
}
