/*
 * Orders ICase resources by any of five named fields for the sorter machinery. The constructor
 * registers one prototype field comparator per accepted sort key. When AbstractComparator receives
 * a criterion, it looks the key up and calls createNewInstance on the prototype, so each criterion
 * gets its own instance fixed to its direction. During a sort, setCompareObjects first copies the
 * two cases' field values into f1 and f2, and compare then reads them, so those two calls must
 * stay paired in that order.
 */
package com.ixmevia.web.rest.v1.sorter.impl;

import com.ixmevia.web.rest.v1.resource.ICase;
import com.ixmevia.web.rest.v1.sorter.DirectionAwareFieldComparator;
import com.ixmevia.web.rest.v1.sorter.SortDirection;

/**
 * Comparator for ICase instances.
 * 
 */
public class CaseComparator extends AbstractComparator<ICase> {
    /**
     * Creates a new comparator instance with all defined fields of ICase to allowed sort fields set
     */
    public CaseComparator() {
        // Keys are matched exactly against the parsed field, so a request for "Name" or
        // "creationdate" is rejected with InvalidParameterException.
        allowedSortFields.put("name", new NameComparator());
        allowedSortFields.put("applicationId", new ApplicationIdComparator());
        allowedSortFields.put("creationDate", new CreationDateComparator());
        allowedSortFields.put("lockedBy", new LockedByComparator());
        allowedSortFields.put("status", new StatusComparator());
    }

    /**
     * For the sort string "name desc", cases named "beta" and "Alpha" compare case-insensitively
     * to a positive value. The descending direction negates it, so "beta" comes first.
     */
    class NameComparator extends DirectionAwareFieldComparator<ICase> {

        @Override
        public DirectionAwareFieldComparator<ICase> createNewInstance(SortDirection sortData) {
            return new NameComparator().setSortDirection(sortData);
        }

        @Override
        public DirectionAwareFieldComparator<ICase> setCompareObjects(ICase o1, ICase o2) {
            f1 = o1.getName();
            f2 = o2.getName();
            return this;
        }
    }

    class ApplicationIdComparator extends DirectionAwareFieldComparator<ICase> {

        @Override
        public DirectionAwareFieldComparator<ICase> createNewInstance(SortDirection sortData) {
            return new ApplicationIdComparator().setSortDirection(sortData);
        }

        @Override
        public DirectionAwareFieldComparator<ICase> setCompareObjects(ICase o1, ICase o2) {
            f1 = o1.getApplicationId();
            f2 = o2.getApplicationId();
            return this;
        }
    }

    class CreationDateComparator extends DirectionAwareFieldComparator<ICase> {

        @Override
        public DirectionAwareFieldComparator<ICase> createNewInstance(SortDirection sortData) {
            return new CreationDateComparator().setSortDirection(sortData);
        }

        @Override
        public DirectionAwareFieldComparator<ICase> setCompareObjects(ICase o1, ICase o2) {
            f1 = o1.getCreationDate();
            f2 = o2.getCreationDate();
            return this;
        }
    }

    class LockedByComparator extends DirectionAwareFieldComparator<ICase> {

        @Override
        public DirectionAwareFieldComparator<ICase> createNewInstance(SortDirection sortData) {
            return new LockedByComparator().setSortDirection(sortData);
        }

        @Override
        public DirectionAwareFieldComparator<ICase> setCompareObjects(ICase o1, ICase o2) {
            // A case with a null lockedBy orders before any locked one when ascending and after it
            // when descending, because the base compare places nulls low before applying the
            // direction.
            f1 = o1.getLockedBy();
            f2 = o2.getLockedBy();
            return this;
        }
    }

    class StatusComparator extends DirectionAwareFieldComparator<ICase> {

        @Override
        public DirectionAwareFieldComparator<ICase> createNewInstance(SortDirection sortData) {
            return new StatusComparator().setSortDirection(sortData);
        }

        @Override
        public DirectionAwareFieldComparator<ICase> setCompareObjects(ICase o1, ICase o2) {
            f1 = o1.getStatus();
            f2 = o2.getStatus();
            return this;
        }
    }
}
