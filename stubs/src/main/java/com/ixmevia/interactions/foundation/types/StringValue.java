/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.types;

import com.ixmevia.interactions.foundation.DataType;
import com.ixmevia.interactions.foundation.IValue;

/** A text value; null text is the unknown value. */
public class StringValue extends SingleValue<String> {

    public StringValue(String value) {
        super("string", value);
    }

    /** The text of any object: a value's stringValue(), else toString(); null stays null. */
    public static String parseString(Object value) {
        if (value == null) {
            return null;
        }
        return value instanceof IValue ? ((IValue) value).stringValue() : value.toString();
    }

    @Override
    public DataType getDataType() {
        return DataType.STRING;
    }

    @Override
    public String stringValue() {
        return value();
    }
}
