/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.communication;

public interface IRestRequestMessage extends IRestMessage {

    /** The content type the caller accepts in the response. */
    String getAcceptType();
}
