/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.types;

import com.ixmevia.interactions.foundation.DataType;
import com.ixmevia.interactions.foundation.IListValue;
import com.ixmevia.interactions.foundation.IPrimitiveValue;
import com.ixmevia.interactions.foundation.IValueFormatter;
import com.ixmevia.interactions.foundation.exception.InvalidArgumentException;
import com.ixmevia.interactions.foundation.exception.InvalidStateException;

import java.math.BigDecimal;
import java.util.Date;

/** A decimal number; a null number is the unknown value. */
public class NumberValue implements IPrimitiveValue {

    private final BigDecimal value;

    protected NumberValue(BigDecimal value) {
        this.value = value;
    }

    /** Parses a plain decimal text such as "200" or "-1.5"; null or empty text gives the unknown value. */
    public static NumberValue valueOf(String text) {
        if (text == null || text.trim().isEmpty()) {
            return new NumberValue(null);
        }
        try {
            return new NumberValue(new BigDecimal(text.trim()));
        } catch (NumberFormatException e) {
            throw new InvalidArgumentException("Not a number: '" + text + "'", e);
        }
    }

    @Override
    public DataType getDataType() {
        return DataType.NUMBER;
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
        return value == null ? null : value.toPlainString();
    }

    @Override
    public boolean booleanValue() {
        throw new InvalidStateException("A number value is not a boolean value");
    }

    @Override
    public int integerValue() {
        return known().intValue();
    }

    @Override
    public long longValue() {
        return known().longValue();
    }

    @Override
    public double doubleValue() {
        return known().doubleValue();
    }

    @Override
    public Date dateValue() {
        throw new InvalidStateException("A number value is not a date value");
    }

    private BigDecimal known() {
        if (value == null) {
            throw new InvalidStateException("The number value is unknown");
        }
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        BigDecimal other = ((NumberValue) obj).value;
        return value == null ? other == null : other != null && value.compareTo(other) == 0;
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.stripTrailingZeros().hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(stringValue());
    }
}
