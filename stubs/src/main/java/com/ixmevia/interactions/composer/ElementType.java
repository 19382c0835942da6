/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer;

public final class ElementType {

    public static final ElementType BUTTON = new ElementType("button");
    public static final ElementType CONTAINER = new ElementType("container");

    private final String name;

    private ElementType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
