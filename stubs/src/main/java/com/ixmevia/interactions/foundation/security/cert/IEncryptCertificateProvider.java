/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.security.cert;

import java.io.IOException;
import java.io.InputStream;

/** Supplies the key material of a certificate set. */
public interface IEncryptCertificateProvider {

    InputStream getPublicKeyAsStream() throws IOException;

    InputStream getSecretKeyAsStream() throws IOException;

    InputStream getPrivateKeyAsStream() throws IOException;
}
