/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.connectivity;

import java.io.IOException;
import java.io.OutputStream;

public interface IHttpRequest {

    HttpMethodType getRequestMethod();

    /** Null or the query text to append to the connection's url (with its "?"). */
    String getQueryString();

    String[] getHeaderNames();

    String[] getHeaderValues(String name);

    void writeBody(OutputStream out) throws IOException;
}
