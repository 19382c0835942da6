/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.utility;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class EncodingUtil {

    private EncodingUtil() {
    }

    /** The UTF-8 bytes of the text; null stays null. */
    public static byte[] encodeUTF8String(String text) {
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }

    /** The text of UTF-8 bytes; null stays null. */
    public static String decodeUTF8String(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /** Standard Base64 without line breaks; null stays null. */
    public static String encodeBase64String(byte[] bytes) {
        return bytes == null ? null : Base64.getEncoder().encodeToString(bytes);
    }

    /**
     * Decodes standard Base64, ignoring whitespace and line breaks; null stays null.
     * Text that is not Base64 throws IllegalArgumentException.
     */
    public static byte[] decodeBase64String(String text) {
        return text == null ? null : Base64.getDecoder().decode(text.replaceAll("\\s", ""));
    }
}
