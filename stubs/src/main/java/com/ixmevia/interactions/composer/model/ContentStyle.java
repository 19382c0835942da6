/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer.model;

import java.io.Serializable;

/** Not an enum: any name is a content style; styles are equal when their names are. */
public final class ContentStyle implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;

    private ContentStyle(String name) {
        this.name = name;
    }

    /** The style of that name; null for null. */
    public static ContentStyle valueOf(String name) {
        return name == null ? null : new ContentStyle(name);
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ContentStyle && name.equals(((ContentStyle) obj).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
