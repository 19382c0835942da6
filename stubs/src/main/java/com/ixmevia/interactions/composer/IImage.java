/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer;

import com.ixmevia.interactions.foundation.types.IntegerValue;

public interface IImage extends IElement {

    ImageType getImageType();

    IntegerValue getHeight();

    IntegerValue getWidth();
}
