/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer.model;

import com.ixmevia.interactions.composer.ElementType;

/** Takes the place of an element that is not shown; it keeps the element's name and runtime key. */
public class HiddenElement extends Element {

    private final ElementType type;

    public HiddenElement(String name, ElementType type) {
        super(name);
        this.type = type;
    }

    /** The type of the hidden element. */
    public ElementType getType() {
        return type;
    }

    @Override
    public boolean isVisible() {
        return false;
    }
}
