/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.connectivity;

import java.io.IOException;

public interface ISoapConnection extends IConnection {

    String getUrl();

    void invoke(ISoapRequest request, ISoapResponseHandler handler) throws IOException;
}
