package com.ixmevia.web.rest.v1.sorter;

/**
 * Holds a sort data, that can be used to sort java resources on certain criteria.
 * 
 */
public final class SortCriterion {
    private final SortDirection direction;
    private final String        field;

    private static final String DESC = " desc";
    private static final String ASC  = " asc";

    /**
     * Creates a new SortCriteria 
     * 
     * @param sortString The string containing the valid sort fields of resembling field
     */
    SortCriterion(String sortString) {
        // Direction suffixes match case-insensitively and need a leading space, so "name desc" and
        // "name DESC" both give field "name".
        if (sortString.toLowerCase().endsWith(ASC)) {
            // indexOf finds the first occurrence, not the suffix. For "a asc b asc" the field
            // becomes "a", not "a asc b".
            int separatorIndex = sortString.toLowerCase().indexOf(ASC);
            this.field = sortString.substring(0, separatorIndex);
            this.direction = SortDirection.ASCENDING;
        } else if (sortString.toLowerCase().endsWith(DESC)) {
            int separatorIndex = sortString.toLowerCase().indexOf(DESC);
            this.field = sortString.substring(0, separatorIndex);
            this.direction = SortDirection.DESCENDING;
        } else {
            // With no suffix the whole string is the field and the direction is ascending, so
            // "name" is the same as "name asc".
            this.field = sortString;
            this.direction = SortDirection.ASCENDING;
        }
    }

    /**
     * Creates a new SortCriteria 
     * 
     * @param field The field name given in resource
     * @param direction The direction of the result
     */
    public SortCriterion(String field, SortDirection direction) {
        if (field == null) {
            throw new IllegalArgumentException("Sort criterion field may not be null");
        }
        if (direction == null) {
            throw new IllegalArgumentException("Sort criterion direction may not be null");
        }
        this.field = field;
        this.direction = direction;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || !(obj.getClass().equals(this.getClass()))) {
            return false;
        } else {
            SortCriterion crit = (SortCriterion) obj;
            // Two criteria are equal only when both field and direction match. "name asc" and
            // "name desc" are therefore different criteria.
            return (this.field != null) && (this.field.equals(crit.field)) &&
                    (this.direction != null) && (this.direction.equals(crit.direction));
        }
    }

    @Override
    public int hashCode() {
        int hashCode = 1;
        // Standard 31-multiplier hash over field and direction, kept consistent with equals.
        hashCode = 31 * hashCode + ((this.field == null) ? 0 : this.field.hashCode());
        hashCode = 31 * hashCode + ((this.direction == null) ? 0 : this.direction.hashCode());
        return hashCode;
    }

    /**
     * Returns the calculated field field for sort criterion (given as field in DTO)
     * 
     * @return The field field
     */
    public String getField() {
        return field;
    }

    /**
     * Returns the sortDirection
     * 
     * @return The sortDirection
     */
    public SortDirection getDirection() {
        return direction;
    }

    /**
     * Returns a cloned SortCriterion with the same field and direction
     * @return the cloned criterion
     */
    public SortCriterion cloneCriterion() {
        return new SortCriterion(this.field, this.direction);
    }

}
