/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer.model;

import com.ixmevia.interactions.composer.IAsset;
import com.ixmevia.interactions.foundation.text.IMultilingualText;

public class Asset extends Element implements IAsset {

    private final String contentType;
    private final IMultilingualText text;

    public Asset(String name, String contentType, IMultilingualText text) {
        super(name);
        this.contentType = contentType;
        this.text = text;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public IMultilingualText getText() {
        return text;
    }
}
