/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.connectivity;

/** A connection that sends mail. */
public interface IMailConnection extends IConnection {

    /** Sends the message; a failure to build or deliver it throws. */
    void send(IMailMessage message) throws Exception;
}
