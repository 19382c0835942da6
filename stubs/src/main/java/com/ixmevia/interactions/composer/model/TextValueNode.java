/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer.model;

import com.ixmevia.interactions.foundation.IValue;

/** A value shown in the text. */
public class TextValueNode extends TextElement {

    private final IValue value;

    public TextValueNode(IValue value) {
        this.value = value;
    }

    public IValue getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
