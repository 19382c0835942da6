/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.communication.impl;

import com.ixmevia.interactions.communication.IRestRequestMessage;
import com.ixmevia.interactions.foundation.connectivity.HttpMethodType;
import com.ixmevia.interactions.foundation.utility.MultiValueMap;

import java.util.List;
import java.util.Map;

/** A received REST request. Header names are matched ignoring case. */
public class RestRequestMessage implements IRestRequestMessage {

    private final HttpMethodType method;
    private final String path;
    private final MultiValueMap arguments;
    private final MultiValueMap headers;
    private final String body;

    public RestRequestMessage(HttpMethodType method, String path, MultiValueMap arguments, MultiValueMap headers,
            String body) {
        this.method = method;
        this.path = path;
        this.arguments = arguments;
        this.headers = headers;
        this.body = body;
    }

    public HttpMethodType getMethod() {
        return method;
    }

    public String getPath() {
        return path;
    }

    public MultiValueMap getArguments() {
        return arguments;
    }

    @Override
    public String getBody() {
        return body;
    }

    @Override
    public String[] getHeaderNames() {
        return headers.keySet().toArray(new String[headers.size()]);
    }

    @Override
    public String[] getHeaderValues(String name) {
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(name)) {
                return entry.getValue().toArray(new String[entry.getValue().size()]);
            }
        }
        return new String[0];
    }

    /** The first Content-Type header, or null. */
    @Override
    public String getContentType() {
        return firstHeader("Content-Type");
    }

    /** The first Accept header, or null. */
    @Override
    public String getAcceptType() {
        return firstHeader("Accept");
    }

    private String firstHeader(String name) {
        String[] values = getHeaderValues(name);
        return values.length == 0 ? null : values[0];
    }
}
