/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.types;

import com.ixmevia.interactions.foundation.DataType;
import com.ixmevia.interactions.foundation.exception.InvalidArgumentException;

import java.math.BigDecimal;

/** A decimal number; a null number is the unknown value. Equal numbers are equal whatever their scale. */
public class NumberValue extends SingleValue<BigDecimal> {

    protected NumberValue(BigDecimal value) {
        super("number", value);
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

    /** The number without trailing zeros, so that 2.50 equals 2.5. */
    @Override
    Object comparedValue() {
        return isUnknown() ? null : value().stripTrailingZeros();
    }

    @Override
    public DataType getDataType() {
        return DataType.NUMBER;
    }

    @Override
    public String stringValue() {
        return isUnknown() ? null : value().toPlainString();
    }

    @Override
    public int integerValue() {
        return knownValue().intValue();
    }

    @Override
    public long longValue() {
        return knownValue().longValue();
    }

    @Override
    public double doubleValue() {
        return knownValue().doubleValue();
    }
}
