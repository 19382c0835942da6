/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.connectivity.impl;

import com.ixmevia.interactions.foundation.connectivity.ConnectionType;
import com.ixmevia.interactions.foundation.connectivity.IMailConnection;
import com.ixmevia.interactions.foundation.connectivity.IMailMessage;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

/**
 * A mail connection to an SMTP server. The message to send is made by createEmailMessage,
 * which subclasses override (e.g. to sign it); filling and sending it is engine work.
 */
public class SimpleSmtpMailConnection implements IMailConnection {

    private final String name;
    private final String smtpHost;
    private final int smtpPort;
    private final String smtpUser;
    private final String smtpPassword;
    private final boolean useTLS;

    public SimpleSmtpMailConnection(String name, String smtpHost, int smtpPort, String smtpUser, String smtpPassword,
            boolean useTLS) {
        this.name = name;
        this.smtpHost = smtpHost;
        this.smtpPort = smtpPort;
        this.smtpUser = smtpUser;
        this.smtpPassword = smtpPassword;
        this.useTLS = useTLS;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ConnectionType getType() {
        return ConnectionType.EMAIL;
    }

    /** An empty message of the session, to be filled with the given message's content. */
    protected Message createEmailMessage(IMailMessage message, Session session) throws Exception {
        return new MimeMessage(session);
    }
}
