package com.ixmevia.web.rest.v1.sorter;

import com.ixmevia.interactions.foundation.text.StringUtil;

/**
 * This class represents one type of sort direction.
 * It can be used as a datatype comparable to an enum.
 */
public class SortDirection {

    /**
     * SortDirection for 'ascending'
     */
    public final static SortDirection ASCENDING = new SortDirection("asc");

    /**
     * SortDirection for 'descending'
     */
    public final static SortDirection DESCENDING = new SortDirection("desc");

    /**
     * The name of the sort direction.
     */
    private final String              name;

    /**
     * This method emulates the static 'valueOf' method on enumerations.
     * 
     * @param name The name of the sort direction to return.
     * @return One of the predefined attribute types, or 'null' if the name is empty or null.
     * @throws IllegalArgumentException if name does not match an existing sort direction.
     */
    public static SortDirection valueOf(String name) {
        // Null or empty names give null instead of an exception, so callers must check the result
        // before using it as a direction.
        if (StringUtil.isEmpty(name)) {
            return null;
        } else if (name.equalsIgnoreCase(ASCENDING.name)) {
            return ASCENDING;
        } else if (name.equalsIgnoreCase(DESCENDING.name)) {
            return DESCENDING;
        } else {
            throw new IllegalArgumentException("Invalid type name '" + name + "' passed to valueOf method.");
        }
    }

    /**
     * Constructor for internal use only.
     * 
     * @param name The name of the sort direction.
     */
    private SortDirection(String name) {
        this.name = name;
    }

    /**
     * Returns the name of the sort direction.
     * 
     * @return the name of the sort direction.
     */
    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        // This hashes the name as stored, while equals ignores case. That only agrees because the
        // constructor is private and both constants use lowercase names.
        return name.hashCode();
    }

    @Override
    public boolean equals(Object a) {
        if (a instanceof SortDirection) {
            SortDirection b = (SortDirection) a;
            // Equality ignores case, which matches valueOf accepting "ASC" or "Desc".
            return name.equalsIgnoreCase(b.name);
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer(32);
        buffer.append("[SortDirection ");
        buffer.append(name);
        buffer.append("]");
        return buffer.toString();
    }

}
