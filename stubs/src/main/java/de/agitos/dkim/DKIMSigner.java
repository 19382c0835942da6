/* Plain stand-in for the DKIM library (de.agitos.dkim), which no registry serves; signing is handed on to net.markenwerk:utils-mail-dkim. */
package de.agitos.dkim;

import net.markenwerk.utils.mail.dkim.DkimException;
import net.markenwerk.utils.mail.dkim.DkimSigner;

import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateKey;

/**
 * Signs messages for a domain and selector with an RSA private key. The public key published in
 * DNS is not checked (no DNS lookup is made).
 */
public class DKIMSigner {

    private final DkimSigner delegate;

    public DKIMSigner(String signingDomain, String selector, PrivateKey privateKey) throws DKIMSignerException {
        if (!(privateKey instanceof RSAPrivateKey)) {
            throw new DKIMSignerException("The DKIM private key must be an RSA private key");
        }
        try {
            delegate = new DkimSigner(signingDomain, selector, (RSAPrivateKey) privateKey);
        } catch (DkimException e) {
            throw new DKIMSignerException(e.getMessage(), e);
        }
        delegate.setCheckDomainKey(false);
    }

    public void setSigningAlgorithm(SigningAlgorithm algorithm) throws DKIMSignerException {
        try {
            delegate.setSigningAlgorithm(algorithm.getDelegate());
        } catch (DkimException e) {
            throw new DKIMSignerException(e.getMessage(), e);
        }
    }

    /** The agent or user identity (i= tag); it must be an address of the signing domain. */
    public void setIdentity(String identity) throws DKIMSignerException {
        try {
            delegate.setIdentity(identity);
        } catch (DkimException e) {
            throw new DKIMSignerException(e.getMessage(), e);
        }
    }

    DkimSigner getDelegate() {
        return delegate;
    }
}
