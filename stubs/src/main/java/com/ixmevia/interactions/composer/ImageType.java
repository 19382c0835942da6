/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer;

/** Callers compare image types with ==, so each type has exactly one instance. */
public final class ImageType {

    public static final ImageType SVG = new ImageType("svg");
    public static final ImageType JPEG = new ImageType("jpeg");

    private final String value;

    private ImageType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
