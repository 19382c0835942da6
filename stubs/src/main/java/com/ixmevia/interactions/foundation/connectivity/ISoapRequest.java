/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.connectivity;

import java.io.IOException;
import java.io.OutputStream;

/** A SOAP request to send over an ISoapConnection. */
public interface ISoapRequest {

    /** The SOAPAction header value, or null for none. */
    String getSoapAction();

    /** Writes the SOAP 1.1 envelope (UTF-8). */
    void writeEnvelope(OutputStream out) throws IOException;
}
