/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer.qrcode;

import com.ixmevia.interactions.composer.ImageType;
import com.ixmevia.interactions.composer.model.Image;
import com.ixmevia.interactions.foundation.types.IntegerValue;

import java.util.ServiceLoader;

/**
 * Draws a QR code element as a JPEG image with the generator the program hands the engine: the
 * first IQRCodeGenerator that java.util.ServiceLoader finds (META-INF/services).
 */
public final class QRCodeImages {

    /** Width and height, in pixels, of a QR code element that gives none. */
    public static final int DEFAULT_SIZE = 200;

    private QRCodeImages() {
    }

    /** @throws QRCodeGenerationException when no generator was handed over or the content cannot be encoded */
    public static Image draw(String name, String content, Integer width, Integer height) {
        int w = width == null ? DEFAULT_SIZE : width;
        int h = height == null ? DEFAULT_SIZE : height;
        for (IQRCodeGenerator generator : ServiceLoader.load(IQRCodeGenerator.class)) {
            return new Image(name, ImageType.JPEG, new IntegerValue(w), new IntegerValue(h), generator.generate(content, w, h));
        }
        throw new QRCodeGenerationException("No QR code generator was handed to the engine");
    }
}
