/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.security.cert;

/** Key material for encryption; the keys are read from the provider only when used. */
public class CertificateSet {

    private final IEncryptCertificateProvider provider;

    CertificateSet(IEncryptCertificateProvider provider) {
        this.provider = provider;
    }
}
