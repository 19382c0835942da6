/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.security.r4;

import java.nio.charset.StandardCharsets;

/** Holds the payload that an encryptor or decryptor works on. */
public class Envelope {

    private final byte[] payload;

    public Envelope(byte[] payload) {
        this.payload = payload;
    }

    /** The payload read as UTF-8 text. */
    public String getPayloadAsString() {
        return payload == null ? null : new String(payload, StandardCharsets.UTF_8);
    }
}
