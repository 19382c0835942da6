/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.security.core;

import com.ixmevia.interactions.foundation.security.cert.CertificateSet;

public class CryptoFactory {

    private final EnvelopeVersion version;
    private final CertificateSet certificates;

    public CryptoFactory(EnvelopeVersion version, CertificateSet certificates) {
        this.version = version;
        this.certificates = certificates;
    }

    public IEncryptor createEncryptor() {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    public IDecryptor createDecryptor() {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }
}
