/*
 * Lazily created single factory that hands out DKIM-capable SMTP connections; each
 * createConnection call builds a new, independent connection.
 */
package com.ixmevia.web.connectivity.mail;

import com.ixmevia.interactions.foundation.connectivity.IMailConnection;
import com.ixmevia.interactions.foundation.connectivity.impl.ISmtpMailConnectionFactory;

public final class DkimSmtpMailConnectionFactory implements ISmtpMailConnectionFactory {

  private static ISmtpMailConnectionFactory instance = null;


  /**
   * Private so that instances come only from getInstance.
   */
  private DkimSmtpMailConnectionFactory() {}


  public static ISmtpMailConnectionFactory getInstance() {
    if (instance == null) {
      instance = new DkimSmtpMailConnectionFactory();
    }

    return instance;
  }


  /**
   * This shorter form uses port 25 with TLS off.
   */
  public IMailConnection createConnection(String name, String smtpHost, String smtpUser, String smtpPassword) {
    return createConnection(name, smtpHost, 25, smtpUser, smtpPassword, false);
  }


  public IMailConnection createConnection(String name, String smtpHost, int smtpPort, String smtpUser,
          String smtpPassword, boolean useTLS) {
    return new DkimSmtpMailConnection(name, smtpHost, smtpPort, smtpUser, smtpPassword, useTLS);
  }

}
