/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.framework.handler.image;

import com.ixmevia.interactions.composer.ImageType;
import com.ixmevia.interactions.portal.IActionResult;

/** A rendered image: its bytes and its type. */
public class ImageActionHandlerResult implements IActionResult {

    private final byte[] imageData;
    private final ImageType imageType;

    public ImageActionHandlerResult(byte[] imageData, ImageType imageType) {
        this.imageData = imageData;
        this.imageType = imageType;
    }

    public byte[] getImageData() {
        return imageData;
    }

    public ImageType getImageType() {
        return imageType;
    }
}
