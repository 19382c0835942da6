/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.connectivity;

import com.ixmevia.interactions.foundation.connectivity.impl.HttpResponse;

import java.io.IOException;
import java.io.InputStream;

/** Receives the response of an ISoapConnection call. */
public interface ISoapResponseHandler {

    /** The HTTP response of the call and its body (the response envelope or a fault). */
    void handleResponse(HttpResponse response, InputStream envelope) throws IOException;
}
