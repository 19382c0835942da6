/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.connectivity;

import com.ixmevia.interactions.foundation.connectivity.impl.HttpResponse;

import java.io.IOException;
import java.io.InputStream;

public interface IHttpResponseHandler {

    void handleResponse(HttpResponse response, InputStream body) throws IOException;
}
