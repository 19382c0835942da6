/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.types;

import com.ixmevia.interactions.foundation.DataType;

import java.math.BigDecimal;

/** A whole number; it is a NumberValue too. */
public class IntegerValue extends NumberValue {

    public IntegerValue(long value) {
        super(BigDecimal.valueOf(value));
    }

    @Override
    public DataType getDataType() {
        return DataType.INTEGER;
    }
}
