/*
 * Wraps a Long that may be null, and gives it value equality and an ordering in which an empty
 * wrapper sorts below every number, including negative ones.
 */
package com.ixmevia.web.rest.v1.resource;

/**
 * Wrapper class for a nullable Long
 */
public class NullableLong implements Comparable<NullableLong> {

    private Long val;

    public NullableLong(Long val) {
        this.val = val;
    }

    public boolean hasValue() {
        return (val != null);
    }

    public Long getValue() {
        return val;
    }

    public void setValue(Long val) {
        this.val = val;
    }

    @Override
    public String toString() {
        return (val == null ? "null" : val.toString());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || !obj.getClass().equals(getClass())) {
            return false;
        }

        NullableLong nullableLong = (NullableLong) obj;
        if (val == null && nullableLong.val == null) {
            return true;
        }

        // At this point the two are not both empty, so a set value against an empty partner yields
        // Long.equals(null), which is false.
        if (val != null) {
            return val.equals(nullableLong.val);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Empty wrappers all hash to 0, which matches their equality.
        return (val == null ? 0 : val.hashCode());
    }

    @Override
    public int compareTo(NullableLong o) {
        // Example: empty against -5 gives -1, and 3 against empty gives 1. Passing null itself
        // throws NullPointerException when o.val is read.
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
