/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.connectivity;

/** A SOAP request to send over an ISoapConnection. */
public interface ISoapRequest {
}
