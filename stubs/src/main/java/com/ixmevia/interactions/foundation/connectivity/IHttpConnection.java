/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.connectivity;

import java.io.IOException;

public interface IHttpConnection extends IConnection {

    String getUrl();

    void setTimeout(int timeout);

    void setUserName(String userName);

    void setPassword(String password);

    void setDomain(String domain);

    /** A filler that sets the settings this connection does not have yet. */
    IHttpConnectionFiller fill();

    void invoke(IHttpRequest request, IHttpResponseHandler handler) throws IOException;
}
