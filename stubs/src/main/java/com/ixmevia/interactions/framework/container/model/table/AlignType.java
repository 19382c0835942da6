/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.framework.container.model.table;

/** The horizontal alignment of a table cell. Compared by identity of the constants. */
public final class AlignType {

    public static final AlignType LEFT = new AlignType("left");
    public static final AlignType MIDDLE = new AlignType("middle");
    public static final AlignType RIGHT = new AlignType("right");

    private final String name;

    private AlignType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
