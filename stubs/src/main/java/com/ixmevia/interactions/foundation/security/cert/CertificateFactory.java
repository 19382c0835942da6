/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.security.cert;

public final class CertificateFactory {

    private CertificateFactory() {
    }

    /** Reads no key yet (callers create their set in a static initializer). */
    public static CertificateSet createWriteSet(IEncryptCertificateProvider provider) {
        return new CertificateSet(provider);
    }
}
