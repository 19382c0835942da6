/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.connectivity;

import com.ixmevia.interactions.foundation.exception.InvalidArgumentException;

public final class HttpMethodType {

    public static final HttpMethodType GET = new HttpMethodType("GET");
    public static final HttpMethodType POST = new HttpMethodType("POST");
    public static final HttpMethodType PUT = new HttpMethodType("PUT");
    public static final HttpMethodType DELETE = new HttpMethodType("DELETE");
    public static final HttpMethodType HEAD = new HttpMethodType("HEAD");
    public static final HttpMethodType OPTIONS = new HttpMethodType("OPTIONS");
    public static final HttpMethodType TRACE = new HttpMethodType("TRACE");

    private static final HttpMethodType[] ALL = {GET, POST, PUT, DELETE, HEAD, OPTIONS, TRACE};

    private final String name;

    private HttpMethodType(String name) {
        this.name = name;
    }

    /** The method of that exact name, e.g. "GET"; any other name throws InvalidArgumentException. */
    public static HttpMethodType valueOf(String name) {
        for (HttpMethodType type : ALL) {
            if (type.name.equals(name)) {
                return type;
            }
        }
        throw new InvalidArgumentException("Unknown HTTP method: " + name);
    }

    @Override
    public String toString() {
        return name;
    }
}
