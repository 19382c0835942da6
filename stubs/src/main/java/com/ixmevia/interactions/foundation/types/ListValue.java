/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.types;

import com.ixmevia.interactions.foundation.DataType;
import com.ixmevia.interactions.foundation.IListValue;
import com.ixmevia.interactions.foundation.IPrimitiveValue;
import com.ixmevia.interactions.foundation.exception.InvalidStateException;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

/**
 * A list of values of one data type. An empty list is the unknown value; the single-value
 * accessors work only on a list of exactly one value.
 */
public class ListValue implements IListValue {

    private final DataType dataType;
    private final IPrimitiveValue[] values;

    public ListValue(DataType dataType, IPrimitiveValue... values) {
        this.dataType = dataType;
        this.values = values.clone();
    }

    @Override
    public DataType getDataType() {
        return dataType;
    }

    @Override
    public boolean isUnknown() {
        return values.length == 0;
    }

    @Override
    public boolean isSingleValue() {
        return false;
    }

    @Override
    public IPrimitiveValue toSingleValue() {
        if (values.length != 1) {
            throw new InvalidStateException("A list of " + values.length + " values is not a single value");
        }
        return values[0];
    }

    @Override
    public IListValue toListValue() {
        return this;
    }

    @Override
    public int getValueCount() {
        return values.length;
    }

    @Override
    public IPrimitiveValue getValueAt(int index) {
        return values[index];
    }

    @Override
    public IPrimitiveValue[] getValues() {
        return values.clone();
    }

    /** Unknown values first, then numbers by size, dates by time, others by their text. */
    @Override
    public IPrimitiveValue[] getSortedValues() {
        IPrimitiveValue[] sorted = values.clone();
        Arrays.sort(sorted, new Comparator<IPrimitiveValue>() {
            @Override
            public int compare(IPrimitiveValue a, IPrimitiveValue b) {
                if (a.isUnknown() || b.isUnknown()) {
                    return Boolean.compare(!a.isUnknown(), !b.isUnknown());
                }
                if (a instanceof NumberValue && b instanceof NumberValue) {
                    return Double.compare(a.doubleValue(), b.doubleValue());
                }
                if (a instanceof DateValue && b instanceof DateValue) {
                    return a.dateValue().compareTo(b.dateValue());
                }
                return a.stringValue().compareTo(b.stringValue());
            }
        });
        return sorted;
    }

    @Override
    public String stringValue() {
        return toSingleValue().stringValue();
    }

    @Override
    public boolean booleanValue() {
        return toSingleValue().booleanValue();
    }

    @Override
    public int integerValue() {
        return toSingleValue().integerValue();
    }

    @Override
    public long longValue() {
        return toSingleValue().longValue();
    }

    @Override
    public double doubleValue() {
        return toSingleValue().doubleValue();
    }

    @Override
    public Date dateValue() {
        return toSingleValue().dateValue();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        ListValue other = (ListValue) obj;
        return dataType == other.dataType && Arrays.equals(values, other.values);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values);
    }

    @Override
    public String toString() {
        return Arrays.toString(values);
    }
}
