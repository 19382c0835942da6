/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation;

public final class FoundationVersion {

    /** The version of this stand-in, not of any released engine. */
    public static final Version VERSION = new Version(0, 0, "stand-in", null);

    private FoundationVersion() {
    }
}
