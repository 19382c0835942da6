/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.config.mail;

import java.security.PrivateKey;

/** The settings of a domain without any: DKIM is off, no selector, no key. */
public class DefaultMailConfiguration implements IMailConfiguration {

    @Override
    public boolean isDKIMEnabled() {
        return false;
    }

    @Override
    public String getDKIMSelector() {
        return null;
    }

    @Override
    public PrivateKey getDKIMPrivateKeyFile() {
        return null;
    }
}
