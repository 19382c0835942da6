/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal;

import java.security.SecureRandom;

/**
 * Generates tokens against cross-site request forgery.
 */
public final class CSRFToken {

    private static final SecureRandom RANDOM = new SecureRandom();

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private CSRFToken() {
    }

    /**
     * @return a new random token of 32 hexadecimal characters (128 bits).
     */
    public static String generate() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        char[] result = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            result[2 * i] = HEX[(bytes[i] >> 4) & 0x0f];
            result[2 * i + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(result);
    }
}
