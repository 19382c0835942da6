/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.communication;

/** Handles the SOAP messages of a web service call. */
public interface ISoapMessageHandler {
}
