/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation;

import com.ixmevia.interactions.foundation.utility.NamedObject;

/** The data types of values: one constant per name. */
public final class DataType extends NamedObject {

    public static final DataType STRING = new DataType("string");
    public static final DataType INTEGER = new DataType("integer");
    public static final DataType NUMBER = new DataType("number");
    public static final DataType CURRENCY = new DataType("currency");
    public static final DataType PERCENTAGE = new DataType("percentage");
    public static final DataType BOOLEAN = new DataType("boolean");
    public static final DataType DATE = new DataType("date");
    public static final DataType DATETIME = new DataType("datetime");
    public static final DataType ENTITY = new DataType("entity");

    private DataType(String name) {
        super(name);
    }
}
