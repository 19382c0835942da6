/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer.model;

import com.ixmevia.interactions.foundation.utility.NamedObject;

/** Not an enum: any name is a presentation style; styles are equal when their names are. */
public final class PresentationStyle extends NamedObject {

    private static final long serialVersionUID = 1L;

    private PresentationStyle(String name) {
        super(name);
    }

    /** The style of that name; null for null. */
    public static PresentationStyle valueOf(String name) {
        return name == null ? null : new PresentationStyle(name);
    }
}
