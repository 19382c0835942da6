/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal;

import com.ixmevia.interactions.composer.exception.ExpandException;
import com.ixmevia.interactions.composer.model.Asset;
import com.ixmevia.interactions.composer.model.TextItem;

import java.util.Map;

/**
 * Expands model elements of the running project into page elements.
 */
public interface IElementComposer {

    TextItem expandText(String textItemName);

    /**
     * @param parameters may be null.
     */
    Asset expandAsset(String assetName, Map<String, String> parameters) throws ExpandException;
}
