/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.types;

import com.ixmevia.interactions.foundation.DataType;
import com.ixmevia.interactions.foundation.IListValue;
import com.ixmevia.interactions.foundation.IPrimitiveValue;
import com.ixmevia.interactions.foundation.IValueFormatter;
import com.ixmevia.interactions.foundation.exception.InvalidStateException;

import java.text.SimpleDateFormat;
import java.util.Date;

/** A calendar date; a null date is the unknown value. Its text form is "yyyy-MM-dd". */
public class DateValue implements IPrimitiveValue {

    private final Date value;

    public DateValue(Date value) {
        this.value = value == null ? null : new Date(value.getTime());
    }

    /** The pattern of stringValue(). */
    protected String getTextPattern() {
        return "yyyy-MM-dd";
    }

    @Override
    public DataType getDataType() {
        return DataType.DATE;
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
        return value == null ? null : new SimpleDateFormat(getTextPattern()).format(value);
    }

    @Override
    public boolean booleanValue() {
        throw new InvalidStateException("A date value is not a boolean value");
    }

    @Override
    public int integerValue() {
        throw new InvalidStateException("A date value is not a number value");
    }

    @Override
    public long longValue() {
        throw new InvalidStateException("A date value is not a number value");
    }

    @Override
    public double doubleValue() {
        throw new InvalidStateException("A date value is not a number value");
    }

    @Override
    public Date dateValue() {
        if (value == null) {
            throw new InvalidStateException("The date value is unknown");
        }
        return new Date(value.getTime());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        Date other = ((DateValue) obj).value;
        return value == null ? other == null : value.equals(other);
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(stringValue());
    }
}
