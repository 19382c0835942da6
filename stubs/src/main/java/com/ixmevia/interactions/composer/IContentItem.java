/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer;

import com.ixmevia.interactions.composer.model.ContentStyle;

public interface IContentItem extends ICompositeElement {

    ContentStyle getContentStyle();
}
