/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.communication;

public interface IRestMessage {

    String getContentType();

    String[] getHeaderNames();

    String[] getHeaderValues(String name);

    String getBody();
}
