/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation;

/** The data types of values; compared by identity of the constants. */
public final class DataType {

    public static final DataType STRING = new DataType("string");
    public static final DataType INTEGER = new DataType("integer");
    public static final DataType NUMBER = new DataType("number");
    public static final DataType CURRENCY = new DataType("currency");
    public static final DataType PERCENTAGE = new DataType("percentage");
    public static final DataType BOOLEAN = new DataType("boolean");
    public static final DataType DATE = new DataType("date");
    public static final DataType DATETIME = new DataType("datetime");
    public static final DataType ENTITY = new DataType("entity");

    private final String name;

    private DataType(String name) {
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
