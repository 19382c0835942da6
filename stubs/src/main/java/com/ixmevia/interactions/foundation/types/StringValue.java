/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.types;

import com.ixmevia.interactions.foundation.DataType;
import com.ixmevia.interactions.foundation.IListValue;
import com.ixmevia.interactions.foundation.IPrimitiveValue;
import com.ixmevia.interactions.foundation.IValue;
import com.ixmevia.interactions.foundation.IValueFormatter;
import com.ixmevia.interactions.foundation.exception.InvalidStateException;

import java.util.Date;

/** A text value; null text is the unknown value. */
public class StringValue implements IPrimitiveValue {

    private final String value;

    public StringValue(String value) {
        this.value = value;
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
    public boolean isUnknown() {
        return value == null;
    }

    @Override
    public boolean isSingleValue() {
        return true;
    }

    @Override
    public IPrimitiveValue toSingleValue() {
        return this;
    }

    @Override
    public IListValue toListValue() {
        return isUnknown() ? new ListValue(getDataType()) : new ListValue(getDataType(), this);
    }

    /** The formatter's text of the value; none without a formatter. */
    @Override
    public String getDisplayValue(String languageCode, IValueFormatter formatter) {
        return formatter == null ? null : formatter.format(this);
    }

    @Override
    public String stringValue() {
        return value;
    }

    @Override
    public boolean booleanValue() {
        throw notA("boolean");
    }

    @Override
    public int integerValue() {
        throw notA("number");
    }

    @Override
    public long longValue() {
        throw notA("number");
    }

    @Override
    public double doubleValue() {
        throw notA("number");
    }

    @Override
    public Date dateValue() {
        throw notA("date");
    }

    private InvalidStateException notA(String kind) {
        return new InvalidStateException("A string value is not a " + kind + " value");
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        String other = ((StringValue) obj).value;
        return value == null ? other == null : value.equals(other);
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
