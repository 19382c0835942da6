/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.security.core;

/** The format version of an encryption envelope. */
public final class EnvelopeVersion {

    public static final EnvelopeVersion R4_2_1 = new EnvelopeVersion("4.2.1");

    private final String name;

    private EnvelopeVersion(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
