/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.types;

import com.ixmevia.interactions.foundation.DataType;

import java.util.Date;

/** A date with a time of day; it is a DateValue too. Its text form is "yyyy-MM-dd'T'HH:mm:ss". */
public class DateTimeValue extends DateValue {

    public DateTimeValue(Date value) {
        super(value);
    }

    public static DateTimeValue createNow() {
        return new DateTimeValue(new Date());
    }

    @Override
    protected String getTextPattern() {
        return "yyyy-MM-dd'T'HH:mm:ss";
    }

    @Override
    public DataType getDataType() {
        return DataType.DATETIME;
    }
}
