/* Plain stand-in for the DKIM library (de.agitos.dkim), which no registry serves; signing is handed on to net.markenwerk:utils-mail-dkim. */
package de.agitos.dkim;

import net.markenwerk.utils.mail.dkim.DkimMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

/**
 * A message that the caller fills like any MimeMessage; it is DKIM-signed whenever it is written,
 * i.e. when it is sent or saved. writeTo(OutputStream) ends up here too.
 */
public class SMTPDKIMMessage extends MimeMessage {

    private final DKIMSigner signer;

    public SMTPDKIMMessage(Session session, DKIMSigner signer) {
        super(session);
        this.signer = signer;
    }

    @Override
    public void writeTo(OutputStream os, String[] ignoreList) throws IOException, MessagingException {
        // The signing message copies its source by writing it, so it gets a plain copy of this
        // message, not this message itself (which would write itself again).
        ByteArrayOutputStream unsigned = new ByteArrayOutputStream();
        super.writeTo(unsigned, null);
        MimeMessage copy = new MimeMessage(session, new ByteArrayInputStream(unsigned.toByteArray()));
        new DkimMessage(copy, signer.getDelegate()).writeTo(os, ignoreList);
    }
}
