/*
 * Makes eight ITask properties available as sort keys, one of them read through isRequired. The
 * constructor fills allowedSortFields with one prototype per key. AbstractComparator rejects
 * unknown keys, clones the prototype for each accepted criterion with its direction, and chains
 * the clones so that later keys only break ties left by earlier ones. Each clone holds the last
 * pair of extracted values in f1 and f2 between setCompareObjects and compare.
 */
package com.ixmevia.web.rest.v1.sorter.impl;

import com.ixmevia.web.rest.v1.resource.ITask;
import com.ixmevia.web.rest.v1.sorter.DirectionAwareFieldComparator;
import com.ixmevia.web.rest.v1.sorter.SortDirection;

/**
 * Comparator for ITask instances.
 * 
 */
public class TaskComparator extends AbstractComparator<ITask> {
    /**
     * Creates a new comparator instance with all defined fields of ITask added to allowed sort fields; 
     */
    public TaskComparator() {
        // A sort string such as "dueDate desc,name" becomes two criteria, dueDate descending and
        // then name ascending. The name comparator is asked only when two tasks' due dates compare
        // equal.
        allowedSortFields.put("name", new NameComparator());
        allowedSortFields.put("status", new StatusComparator());
        allowedSortFields.put("required", new RequiredComparator());
        allowedSortFields.put("startDate", new StartDateComparator());
        allowedSortFields.put("dueDate", new DueDateComparator());
        allowedSortFields.put("lastPriorityCheck", new LastPriorityCheckComparator());
        allowedSortFields.put("timeOutDate", new TimeOutDateComparator());
        // Requesting the same key twice with the same direction, as in "type,type asc", makes
        // addSortCriterion throw IllegalStateException because the two parsed criteria are equal.
        allowedSortFields.put("type", new TypeComparator());
    }

    class NameComparator extends DirectionAwareFieldComparator<ITask> {

        @Override
        public DirectionAwareFieldComparator<ITask> createNewInstance(SortDirection sortData) {
            // The registered prototype has no direction, so compare may only be called on
            // instances returned from createNewInstance; the prototype itself would throw
            // IllegalStateException.
            return new NameComparator().setSortDirection(sortData);
        }

        @Override
        public DirectionAwareFieldComparator<ITask> setCompareObjects(ITask o1, ITask o2) {
            f1 = o1.getName();
            f2 = o2.getName();
            return this;
        }
    }

    class StatusComparator extends DirectionAwareFieldComparator<ITask> {

        @Override
        public DirectionAwareFieldComparator<ITask> createNewInstance(SortDirection sortData) {
            return new StatusComparator().setSortDirection(sortData);
        }

        @Override
        public DirectionAwareFieldComparator<ITask> setCompareObjects(ITask o1, ITask o2) {
            f1 = o1.getStatus();
            f2 = o2.getStatus();
            return this;
        }
    }

    class RequiredComparator extends DirectionAwareFieldComparator<ITask> {

        @Override
        public DirectionAwareFieldComparator<ITask> createNewInstance(SortDirection sortData) {
            return new RequiredComparator().setSortDirection(sortData);
        }

        @Override
        public DirectionAwareFieldComparator<ITask> setCompareObjects(ITask o1, ITask o2) {
            // If isRequired yields a primitive boolean, it is boxed to Boolean here. Boolean's
            // compareTo orders false before true, so required tasks come last when ascending.
            f1 = o1.isRequired();
            f2 = o2.isRequired();
            return this;
        }
    }

    class StartDateComparator extends DirectionAwareFieldComparator<ITask> {

        @Override
        public DirectionAwareFieldComparator<ITask> createNewInstance(SortDirection sortData) {
            return new StartDateComparator().setSortDirection(sortData);
        }

        @Override
        public DirectionAwareFieldComparator<ITask> setCompareObjects(ITask o1, ITask o2) {
            f1 = o1.getStartDate();
            f2 = o2.getStartDate();
            return this;
        }
    }

    class DueDateComparator extends DirectionAwareFieldComparator<ITask> {

        @Override
        public DirectionAwareFieldComparator<ITask> createNewInstance(SortDirection sortData) {
            return new DueDateComparator().setSortDirection(sortData);
        }

        @Override
        public DirectionAwareFieldComparator<ITask> setCompareObjects(ITask o1, ITask o2) {
            // A task whose due date is null compares below any task that has one, so with
            // "dueDate" it is placed first and with "dueDate desc" last.
            f1 = o1.getDueDate();
            f2 = o2.getDueDate();
            return this;
        }
    }

    class LastPriorityCheckComparator extends DirectionAwareFieldComparator<ITask> {

        @Override
        public DirectionAwareFieldComparator<ITask> createNewInstance(SortDirection sortData) {
            return new LastPriorityCheckComparator().setSortDirection(sortData);
        }

        @Override
        public DirectionAwareFieldComparator<ITask> setCompareObjects(ITask o1, ITask o2) {
            f1 = o1.getLastPriorityCheck();
            f2 = o2.getLastPriorityCheck();
            return this;
        }
    }

    class TimeOutDateComparator extends DirectionAwareFieldComparator<ITask> {

        @Override
        public DirectionAwareFieldComparator<ITask> createNewInstance(SortDirection sortData) {
            return new TimeOutDateComparator().setSortDirection(sortData);
        }

        @Override
        public DirectionAwareFieldComparator<ITask> setCompareObjects(ITask o1, ITask o2) {
            f1 = o1.getTimeOutDate();
            f2 = o2.getTimeOutDate();
            return this;
        }
    }

    class TypeComparator extends DirectionAwareFieldComparator<ITask> {

        @Override
        public DirectionAwareFieldComparator<ITask> createNewInstance(SortDirection sortData) {
            return new TypeComparator().setSortDirection(sortData);
        }

        @Override
        public DirectionAwareFieldComparator<ITask> setCompareObjects(ITask o1, ITask o2) {
            // String values compare ignoring case through the base compare; any other Comparable
            // type uses its own compareTo, so the order follows that type's definition.
            f1 = o1.getType();
            f2 = o2.getType();
            return this;
        }
    }
}
