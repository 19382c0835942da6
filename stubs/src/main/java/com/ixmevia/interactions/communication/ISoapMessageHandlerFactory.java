/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.communication;

public interface ISoapMessageHandlerFactory {

    /** The handler of that name, or null. */
    ISoapMessageHandler getSoapHandler(String soapHandlerName);

    ISoapMessageHandler[] getSoapHandlers(String soapServiceCall);
}
