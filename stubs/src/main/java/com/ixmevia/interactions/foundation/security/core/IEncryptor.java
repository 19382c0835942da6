/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.security.core;

import com.ixmevia.interactions.foundation.security.r4.Envelope;

public interface IEncryptor {

    /** Encrypts the envelope's payload. */
    void encrypt(Envelope envelope);
}
