/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.connectivity;

/** Receives the response of an ISoapConnection call. */
public interface ISoapResponseHandler {
}
