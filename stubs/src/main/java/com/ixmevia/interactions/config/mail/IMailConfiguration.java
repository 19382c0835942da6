/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.config.mail;

import java.security.PrivateKey;

/** The DKIM settings of one mail domain. */
public interface IMailConfiguration {

    boolean isDKIMEnabled();

    String getDKIMSelector();

    PrivateKey getDKIMPrivateKeyFile();
}
