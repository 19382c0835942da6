/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.connectivity;

/** A plain text mail to send over an IMailConnection. */
public interface IMailMessage {

    MailAddress getFrom();

    MailAddress[] getTo();

    String getSubject();

    /** The plain text body. */
    String getText();
}
