/*
 * SMTP mail connection that creates each outgoing message as a DKIM-signing message when the mail
 * configuration for the sender's domain enables DKIM, and as a plain MIME message otherwise. The
 * signer takes its domain, selector and key from the configuration looked up by the domain part of
 * the sender address.
 */
package com.ixmevia.web.connectivity.mail;

import com.ixmevia.interactions.config.ConfigurationFactory;
import com.ixmevia.interactions.config.mail.IMailConfiguration;
import com.ixmevia.interactions.foundation.connectivity.IMailMessage;
import com.ixmevia.interactions.foundation.connectivity.impl.SimpleSmtpMailConnection;

import de.agitos.dkim.DKIMSigner;
import de.agitos.dkim.DKIMSignerException;
import de.agitos.dkim.SMTPDKIMMessage;
import de.agitos.dkim.SigningAlgorithm;

import java.io.UnsupportedEncodingException;
import java.security.PrivateKey;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

public class DkimSmtpMailConnection extends SimpleSmtpMailConnection {

  public DkimSmtpMailConnection(String name, String smtpHost, int smtpPort, String smtpUser, String smtpPassword,
          boolean useTLS) {
    super(name, smtpHost, smtpPort, smtpUser, smtpPassword, useTLS);
  }

  @Override
  protected Message createEmailMessage(IMailMessage message, Session session) throws Exception, DKIMSignerException,
          MessagingException, UnsupportedEncodingException {
    String domain = message.getFrom().getAddressDomain();
    // Configuration is looked up per sender domain, so senders in different domains can sign with
    // different selectors and keys.
    IMailConfiguration config = ConfigurationFactory.getConfiguration().getMailConfiguration(domain);

    if (config.isDKIMEnabled()) {
      DKIMSigner dkimSigner = new DKIMSigner(domain, config.getDKIMSelector(),
              (PrivateKey) config.getDKIMPrivateKeyFile());
      // The signing algorithm is fixed to RSA with SHA-256 whatever the configuration holds.
      dkimSigner.setSigningAlgorithm(SigningAlgorithm.SHA256withRSA);
      // The identity is the full sender address, whose domain is the signing domain passed to the
      // signer above.
      dkimSigner.setIdentity(message.getFrom().getAddress());
      return new SMTPDKIMMessage(session, dkimSigner);
    }

    return new MimeMessage(session);
  }
}
