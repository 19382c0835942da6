/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.connectivity.impl;

import com.ixmevia.interactions.foundation.connectivity.IMailMessage;
import com.ixmevia.interactions.foundation.connectivity.MailAddress;

/** A plain text mail. */
public class MailMessage implements IMailMessage {

    private final MailAddress from;
    private final MailAddress[] to;
    private final String subject;
    private final String text;

    public MailMessage(MailAddress from, MailAddress[] to, String subject, String text) {
        this.from = from;
        this.to = to.clone();
        this.subject = subject;
        this.text = text;
    }

    public MailAddress getFrom() {
        return from;
    }

    public MailAddress[] getTo() {
        return to.clone();
    }

    public String getSubject() {
        return subject;
    }

    public String getText() {
        return text;
    }
}
