/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer.model;

import com.ixmevia.interactions.composer.IImage;
import com.ixmevia.interactions.composer.ImageType;
import com.ixmevia.interactions.foundation.types.IntegerValue;

/** An image on a page, with its content (the bytes of the image file). */
public class Image extends Element implements IImage {

    private final ImageType imageType;
    private final IntegerValue width;
    private final IntegerValue height;
    private final byte[] data;

    /** Width and height may be null (not given). */
    public Image(String name, ImageType imageType, IntegerValue width, IntegerValue height, byte[] data) {
        super(name);
        this.imageType = imageType;
        this.width = width;
        this.height = height;
        this.data = data == null ? new byte[0] : data.clone();
    }

    @Override
    public ImageType getImageType() {
        return imageType;
    }

    @Override
    public IntegerValue getHeight() {
        return height;
    }

    @Override
    public IntegerValue getWidth() {
        return width;
    }

    public byte[] getData() {
        return data.clone();
    }
}
