/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer;

import com.ixmevia.interactions.composer.model.ContentStyle;
import com.ixmevia.interactions.foundation.text.IMultilingualText;
import com.ixmevia.interactions.foundation.types.EntityValue;

public interface IContainer extends ICompositeElement {

    ContentStyle getContentStyle();

    IMultilingualText getDisplayText();

    String getTypeName();

    EntityValue getEntityInstanceId();
}
