/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.types;

import com.ixmevia.interactions.foundation.DataType;
import com.ixmevia.interactions.foundation.IListValue;
import com.ixmevia.interactions.foundation.IPrimitiveValue;
import com.ixmevia.interactions.foundation.IValueFormatter;
import com.ixmevia.interactions.foundation.exception.InvalidStateException;

import java.util.Date;

public class BooleanValue implements IPrimitiveValue {

    private final boolean value;

    public BooleanValue(boolean value) {
        this.value = value;
    }

    public static BooleanValue valueOf(boolean value) {
        return new BooleanValue(value);
    }

    @Override
    public DataType getDataType() {
        return DataType.BOOLEAN;
    }

    @Override
    public boolean isUnknown() {
        return false;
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
        return new ListValue(getDataType(), this);
    }

    /** The formatter's text of the value; none without a formatter. */
    @Override
    public String getDisplayValue(String languageCode, IValueFormatter formatter) {
        return formatter == null ? null : formatter.format(this);
    }

    @Override
    public String stringValue() {
        return String.valueOf(value);
    }

    @Override
    public boolean booleanValue() {
        return value;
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
        return new InvalidStateException("A boolean value is not a " + kind + " value");
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass() && ((BooleanValue) obj).value == value;
    }

    @Override
    public int hashCode() {
        return value ? 1 : 2;
    }

    @Override
    public String toString() {
        return stringValue();
    }
}
