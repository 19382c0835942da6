/*
 * Wraps a java.util.Date that may be null, and gives it value equality and an ordering in which an
 * empty wrapper sorts before any wrapper that holds a date.
 */
package com.ixmevia.web.rest.v1.resource;

import java.util.Date;

/**
 * Wrapper class for a nullable date
 */
public class NullableDate implements Comparable<NullableDate> {

    private Date val;

    public NullableDate(Date val) {
        this.val = val;
    }

    public boolean hasValue() {
        return (val != null);
    }

    public Date getValue() {
        return val;
    }

    public void setValue(Date val) {
        this.val = val;
    }

    @Override
    public String toString() {
        return (val == null ? "null" : val.toString());
    }

    @Override
    public boolean equals(Object obj) {
        // The exact-class check means an instance of a subclass never equals a plain NullableDate,
        // which keeps equals symmetric.
        if (this == obj) {
            return true;
        } else if (obj == null || !obj.getClass().equals(getClass())) {
            return false;
        }

        NullableDate nullableDate = (NullableDate) obj;
        if (val == null && nullableDate.val == null) {
            return true;
        }

        // Reached only when at least one side is empty; if this side holds a date, Date.equals
        // returns false against a null partner.
        if (val != null) {
            return val.equals(nullableDate.val);
        }

        // Reached only when this side is empty and the other side holds a date.
        return false;
    }

    @Override
    public int hashCode() {
        // Agrees with equals, because every empty wrapper hashes to 0.
        return (val == null ? 0 : val.hashCode());
    }

    @Override
    public int compareTo(NullableDate o) {
        // A null argument, as opposed to an empty wrapper, throws NullPointerException on o.val.
        // For example, empty compared with any date gives -1, so ascending sorts put the empty
        // ones first.
        if (val == null && o.val == null) {
            return 0;
        }

        if (val == null && o.val != null) {
            return -1;
        }

        if (val != null && o.val == null) {
            return 1;
        }

        return val.compareTo(o.val);
    }

}
