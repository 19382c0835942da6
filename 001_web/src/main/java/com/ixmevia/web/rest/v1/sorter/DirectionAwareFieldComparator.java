package com.ixmevia.web.rest.v1.sorter;

/**
 * Base class for single field collection comparators.
 * 
 */
public abstract class DirectionAwareFieldComparator<T> {

    /**
     * Stays null until setSortDirection is called; compare() refuses to run before then, so
     * instances must come from createNewInstance.
     */
    private SortDirection sortDirection = null;
    /**
     * Set by setCompareObjects just before each compare(); holding them on the instance makes a
     * single instance unusable from two threads at once.
     */
    protected Comparable  f1;
    protected Comparable  f2;

    /**
     * Should create a new instance of this class that allows to compare the values of another field of type T
     * in the desired direction
     * 
     * @param sortDirection The direction of resulting comparisons
     * @return The new instance
     */
    public abstract DirectionAwareFieldComparator<T> createNewInstance(SortDirection sortDirection);

    /**
     * Sets the field values which are to be compared in the following compare()-call.
     * These values must be extracted from o1 and o2 and set as f1 and f2 respectively.
     * 
     * @param o1
     * @param o2
     * @return A reference to this instance
     */
    public abstract DirectionAwareFieldComparator<T> setCompareObjects(T o1, T o2);

    /**
     * Sets the sorting direction.
     * 
     * @param direction the direction
     * @return A reference to this
     */
    protected DirectionAwareFieldComparator<T> setSortDirection(SortDirection direction) {
        if (direction == null) {
            throw new IllegalArgumentException("sortDirection may not be null");
        }
        this.sortDirection = direction;
        return this;
    }

    /**
     * Compares the field values of f1 and f2 and returns its result, taking the defined sort direction
     * into account when the fieldValues are not equal.
     * 
     * @return The compare result in the defined sort direction
     */
    public int compare() {
        if (sortDirection == null) {
            throw new IllegalStateException("sortDirection may not be null");
        }
        int compareResult;
        // Null sorts before any value when ascending, so a missing field lands first in ascending
        // order and last in descending order.
        if (f1 == null && f2 == null) {
            compareResult = 0;
        } else if (f1 == null && f2 != null) {
            compareResult = -1;
        } else if (f1 != null && f2 == null) {
            compareResult = 1;
        } else if (f1 instanceof String && f2 instanceof String) {
            // Strings are ordered ignoring case, so "abc" and "ABC" compare as 0 and fall through
            // to the next criterion.
            compareResult = ((String) f1).compareToIgnoreCase((String) f2);
        } else {
            compareResult = f1.compareTo(f2);
        }
        if (SortDirection.ASCENDING.equals(sortDirection)) {
            return compareResult;
        }
        // Negating reverses the order for descending; the null rules above are reversed too.
        return 0 - compareResult;
    }

}
