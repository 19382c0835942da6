/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.project.impl;

import com.ixmevia.interactions.foundation.DataType;
import com.ixmevia.interactions.foundation.IPrimitiveValue;
import com.ixmevia.interactions.foundation.IValueFormatter;
import com.ixmevia.interactions.foundation.exception.InvalidArgumentException;
import com.ixmevia.interactions.foundation.types.BooleanValue;
import com.ixmevia.interactions.foundation.types.DateTimeValue;
import com.ixmevia.interactions.foundation.types.DateValue;
import com.ixmevia.interactions.foundation.types.IntegerValue;
import com.ixmevia.interactions.foundation.types.NumberValue;
import com.ixmevia.interactions.foundation.types.StringValue;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats values to text and parses text to values, with a pattern per data type
 * (SimpleDateFormat patterns for dates, DecimalFormat patterns for numbers). A null pattern means
 * the value's plain text form: "yyyy-MM-dd", "yyyy-MM-dd'T'HH:mm:ss", plain decimals,
 * "true"/"false". Unknown values format to "".
 */
public class ValueFormatter implements IValueFormatter {

    private static final String PLAIN_DATE = "yyyy-MM-dd";
    private static final String PLAIN_DATETIME = "yyyy-MM-dd'T'HH:mm:ss";

    private final Locale locale;
    private final String datePattern;
    private final String dateTimePattern;
    private final String integerPattern;
    private final String numberPattern;
    private final String currencyPattern;
    private final String percentagePattern;

    /** Every argument may be null; a null locale is Locale.ROOT. */
    public ValueFormatter(Locale locale, String datePattern, String dateTimePattern, String integerPattern,
            String numberPattern, String currencyPattern, String percentagePattern) {
        this.locale = locale == null ? Locale.ROOT : locale;
        this.datePattern = datePattern;
        this.dateTimePattern = dateTimePattern;
        this.integerPattern = integerPattern;
        this.numberPattern = numberPattern;
        this.currencyPattern = currencyPattern;
        this.percentagePattern = percentagePattern;
    }

    /** A formatter for the locale that uses the plain text forms of all values. */
    public static IValueFormatter getSensibleDefault(Locale locale) {
        return new ValueFormatter(locale, null, null, null, null, null, null);
    }

    public String format(IPrimitiveValue value) {
        if (value == null || value.isUnknown()) {
            return "";
        }
        DataType type = value.getDataType();
        if (type == DataType.DATE || type == DataType.DATETIME) {
            String pattern = type == DataType.DATE ? datePattern : dateTimePattern;
            return pattern == null ? value.stringValue() : dateFormat(pattern).format(value.dateValue());
        }
        String pattern = numberPatternFor(type);
        if (pattern != null) {
            return numberFormat(pattern).format(new BigDecimal(value.stringValue()));
        }
        return value.stringValue();
    }

    /**
     * Empty or null text gives the unknown value for strings, numbers and dates; a text that does
     * not fit the type gives an InvalidArgumentException.
     */
    public IPrimitiveValue parse(String text, DataType type) {
        if (type == null || type == DataType.STRING) {
            return new StringValue(text == null || text.isEmpty() ? null : text);
        }
        String trimmed = text == null ? "" : text.trim();
        if (type == DataType.DATE || type == DataType.DATETIME) {
            Date date = trimmed.isEmpty() ? null : parseDate(trimmed, type);
            return type == DataType.DATE ? new DateValue(date) : new DateTimeValue(date);
        }
        if (type == DataType.BOOLEAN) {
            if ("true".equalsIgnoreCase(trimmed)) {
                return BooleanValue.valueOf(true);
            }
            if ("false".equalsIgnoreCase(trimmed)) {
                return BooleanValue.valueOf(false);
            }
            throw new InvalidArgumentException("Not a boolean: '" + text + "'");
        }
        if (type == DataType.INTEGER || type == DataType.NUMBER || type == DataType.CURRENCY
                || type == DataType.PERCENTAGE) {
            if (trimmed.isEmpty()) {
                if (type == DataType.INTEGER) {
                    throw new InvalidArgumentException("Not an integer: '" + text + "'");
                }
                return NumberValue.valueOf(null);
            }
            BigDecimal number = parseNumber(trimmed, type);
            if (type != DataType.INTEGER) {
                return NumberValue.valueOf(number.toPlainString());
            }
            try {
                return new IntegerValue(number.longValueExact());
            } catch (ArithmeticException e) {
                throw new InvalidArgumentException("Not an integer: '" + text + "'", e);
            }
        }
        throw new InvalidArgumentException("Cannot parse text to a value of type " + type);
    }

    private Date parseDate(String text, DataType type) {
        String pattern = type == DataType.DATE ? (datePattern != null ? datePattern : PLAIN_DATE)
                : (dateTimePattern != null ? dateTimePattern : PLAIN_DATETIME);
        ParsePosition position = new ParsePosition(0);
        Date date = dateFormat(pattern).parse(text, position);
        if (date == null || position.getIndex() != text.length()) {
            throw new InvalidArgumentException("Not a " + type + " of the form " + pattern + ": '" + text + "'");
        }
        return date;
    }

    private BigDecimal parseNumber(String text, DataType type) {
        String pattern = numberPatternFor(type);
        if (pattern == null) {
            try {
                return new BigDecimal(text);
            } catch (NumberFormatException e) {
                throw new InvalidArgumentException("Not a number: '" + text + "'", e);
            }
        }
        DecimalFormat format = numberFormat(pattern);
        format.setParseBigDecimal(true);
        ParsePosition position = new ParsePosition(0);
        Number number = format.parse(text, position);
        if (number == null || position.getIndex() != text.length()) {
            throw new InvalidArgumentException("Not a number of the form " + pattern + ": '" + text + "'");
        }
        return (BigDecimal) number;
    }

    private String numberPatternFor(DataType type) {
        if (type == DataType.INTEGER) {
            return integerPattern;
        }
        if (type == DataType.NUMBER) {
            return numberPattern;
        }
        if (type == DataType.CURRENCY) {
            return currencyPattern;
        }
        if (type == DataType.PERCENTAGE) {
            return percentagePattern;
        }
        return null;
    }

    private SimpleDateFormat dateFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
        format.setLenient(false);
        return format;
    }

    private DecimalFormat numberFormat(String pattern) {
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(locale));
    }
}
