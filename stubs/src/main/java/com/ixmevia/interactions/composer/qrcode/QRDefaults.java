/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer.qrcode;

public final class QRDefaults {

    /** Quiet zone around the code, in modules. */
    public static final int DEFAULT_MARGIN = 1;

    private QRDefaults() {
    }
}
