/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.types;

import com.ixmevia.interactions.foundation.IListValue;
import com.ixmevia.interactions.foundation.IPrimitiveValue;
import com.ixmevia.interactions.foundation.IValueFormatter;
import com.ixmevia.interactions.foundation.exception.InvalidStateException;

import java.util.Date;
import java.util.Objects;

/**
 * The shared part of the single values: one held value, null being the unknown value. Every
 * accessor a subclass does not override refuses; equality is by class and held value.
 */
abstract class SingleValue<T> implements IPrimitiveValue {

    /** The kind named in the messages, such as "string". */
    private final String kind;
    private final T value;

    SingleValue(String kind, T value) {
        this.kind = kind;
        this.value = value;
    }

    /** The held value; null when unknown. */
    final T value() {
        return value;
    }

    /** The held value; refused when unknown. */
    final T knownValue() {
        if (value == null) {
            throw new InvalidStateException("The " + kind + " value is unknown");
        }
        return value;
    }

    /** What equals and hashCode compare: the held value unless a subclass normalises it. */
    Object comparedValue() {
        return value;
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

    private InvalidStateException notA(String other) {
        String article = "aeiou".indexOf(kind.charAt(0)) >= 0 ? "An " : "A ";
        return new InvalidStateException(article + kind + " value is not a " + other + " value");
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass()
                && Objects.equals(comparedValue(), ((SingleValue<?>) obj).comparedValue());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(comparedValue());
    }

    @Override
    public String toString() {
        return String.valueOf(stringValue());
    }
}
