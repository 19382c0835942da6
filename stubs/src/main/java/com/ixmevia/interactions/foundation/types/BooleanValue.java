/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.types;

import com.ixmevia.interactions.foundation.DataType;

/** A boolean value; it is never unknown. */
public class BooleanValue extends SingleValue<Boolean> {

    public BooleanValue(boolean value) {
        super("boolean", value);
    }

    public static BooleanValue valueOf(boolean value) {
        return new BooleanValue(value);
    }

    @Override
    public DataType getDataType() {
        return DataType.BOOLEAN;
    }

    @Override
    public String stringValue() {
        return String.valueOf(booleanValue());
    }

    @Override
    public boolean booleanValue() {
        return value();
    }

    @Override
    public int hashCode() {
        return booleanValue() ? 1 : 2;
    }
}
