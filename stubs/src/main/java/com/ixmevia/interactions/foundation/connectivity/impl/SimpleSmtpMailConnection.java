/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.connectivity.impl;

import com.ixmevia.interactions.foundation.connectivity.ConnectionType;
import com.ixmevia.interactions.foundation.connectivity.IMailConnection;
import com.ixmevia.interactions.foundation.connectivity.IMailMessage;

import com.ixmevia.interactions.foundation.connectivity.MailAddress;

import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * A mail connection to an SMTP server. The message to send is made by createEmailMessage,
 * which subclasses override (e.g. to sign it); send fills and sends it.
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

    /**
     * Fills the message createEmailMessage makes (sender, recipients, subject, text) and sends it to
     * the SMTP server, logging in when a user name is set and with STARTTLS when TLS is asked for.
     */
    public void send(IMailMessage message) throws Exception {
        Properties properties = new Properties();
        properties.setProperty("mail.smtp.host", smtpHost);
        properties.setProperty("mail.smtp.port", Integer.toString(smtpPort));
        final boolean login = smtpUser != null && !smtpUser.isEmpty();
        properties.setProperty("mail.smtp.auth", Boolean.toString(login));
        properties.setProperty("mail.smtp.starttls.enable", Boolean.toString(useTLS));
        properties.setProperty("mail.smtp.starttls.required", Boolean.toString(useTLS));
        Session session = Session.getInstance(properties, !login ? null : new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(smtpUser, smtpPassword);
            }
        });
        Message mail = createEmailMessage(message, session);
        mail.setFrom(new InternetAddress(message.getFrom().getAddress()));
        for (MailAddress to : message.getTo()) {
            mail.addRecipient(Message.RecipientType.TO, new InternetAddress(to.getAddress()));
        }
        mail.setSubject(message.getSubject());
        mail.setText(message.getText());
        mail.setSentDate(new Date());
        mail.saveChanges();
        Transport.send(mail);
    }
}
