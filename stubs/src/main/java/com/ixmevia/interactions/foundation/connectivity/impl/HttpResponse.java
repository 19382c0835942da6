/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.connectivity.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The status and headers of a received HTTP response. */
public class HttpResponse {

    private final int statusCode;
    private final Map<String, List<String>> headers = new LinkedHashMap<String, List<String>>();

    public HttpResponse(int statusCode) {
        this.statusCode = statusCode;
    }

    public void addHeader(String name, String value) {
        List<String> values = headers.get(name);
        if (values == null) {
            values = new ArrayList<String>();
            headers.put(name, values);
        }
        values.add(value);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String[] getHeaderNames() {
        return headers.keySet().toArray(new String[headers.size()]);
    }

    /** The values of a header, in the order added; none for an unknown name. */
    public String[] getHeaderValues(String name) {
        List<String> values = headers.get(name);
        return values == null ? new String[0] : values.toArray(new String[values.size()]);
    }
}
