/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer.model;

import com.ixmevia.interactions.composer.ElementType;
import com.ixmevia.interactions.foundation.text.IMultilingualText;

/** Takes the place of an element whose composition failed. */
public class FailedElement extends Element {

    private final ElementType type;
    private final IMultilingualText message;
    private final Throwable cause;

    public FailedElement(String name, ElementType type, IMultilingualText message, Throwable cause) {
        super(name);
        this.type = type;
        this.message = message;
        this.cause = cause;
    }

    /** The type of the element that failed. */
    public ElementType getType() {
        return type;
    }

    public IMultilingualText getMessage() {
        return message;
    }

    public Throwable getCause() {
        return cause;
    }
}
