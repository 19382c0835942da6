/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.types;

import com.ixmevia.interactions.foundation.DataType;

import java.text.SimpleDateFormat;
import java.util.Date;

/** A calendar date; a null date is the unknown value. Its text form is "yyyy-MM-dd". */
public class DateValue extends SingleValue<Date> {

    public DateValue(Date value) {
        super("date", value == null ? null : new Date(value.getTime()));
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
    public String stringValue() {
        return isUnknown() ? null : new SimpleDateFormat(getTextPattern()).format(value());
    }

    @Override
    public Date dateValue() {
        return new Date(knownValue().getTime());
    }
}
