package com.ixmevia.web.rest.v1.sorter.impl;

import com.ixmevia.web.rest.v1.exception.InvalidParameterException;
import com.ixmevia.web.rest.v1.sorter.DirectionAwareFieldComparator;
import com.ixmevia.web.rest.v1.sorter.IResourceComparator;
import com.ixmevia.web.rest.v1.sorter.SortCriterion;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * Base implementation of the IResourceComparator.
 * 
 */
public class AbstractComparator<T> implements IResourceComparator<T> {

    /**
     * Map of all allowed sort fields including their sort implementations. The keys have to match the field of the criterion passed to 'addSortCriterion'.
     */
    final protected Map<String, DirectionAwareFieldComparator<T>> allowedSortFields               = new HashMap<String, DirectionAwareFieldComparator<T>>();

    /**
     * List of all sort criteria enabled for this comparer. This list contains all criterions added by a call of addSortCriterion,
     * in the order they have been added.
     */
    private final Collection<SortCriterion>                       enabledSortCriteria             = new LinkedList<SortCriterion>();

    /**
     * List of all sort field comparators enabled for this comparer. This List contains all field comparators in a row,
     * complete with the instances direction (as passed to the SortCriterion).
     * Comparisons will be performed by traversing this list and using every comparer to compare the two objects. The first not equal
     * result breaks the comparison
     */
    private final Collection<DirectionAwareFieldComparator<T>>    enabledSortCriteriaComparators  = new LinkedList<DirectionAwareFieldComparator<T>>();

    @Override
    public final void addSortCriterion(SortCriterion sortData) {
        // Field names must match the map keys exactly, including case; only the direction suffix
        // is case-insensitive.
        DirectionAwareFieldComparator<T> comparator = allowedSortFields.get(sortData.getField());
        if (comparator == null) {
            throw new InvalidParameterException("Sort field '" + sortData.getField() + "' is not allowed");
        }
        // The duplicate check uses SortCriterion equality, so the same field with the opposite
        // direction gets through and adds a second comparator for that field.
        if (enabledSortCriteria.contains(sortData)) {
            throw new IllegalStateException("Sort field '" + sortData.getField() + "' was already added before");
        }

        enabledSortCriteria.add(sortData);
        // Each criterion gets a fresh field comparator carrying its own direction; the prototype
        // in allowedSortFields never has a direction set, so it is never compared directly.
        enabledSortCriteriaComparators.add(comparator.createNewInstance(sortData.getDirection()));
    }

    @Override
    public final int compare(T project1, T project2) {
        int compareResult = 0;

        // Walk the field comparators in the order their criteria were added; the first
        // comparator that finds a difference decides the result, equal values fall through
        // to the next criterion.
        Iterator<DirectionAwareFieldComparator<T>> itComparators = enabledSortCriteriaComparators.iterator();
        // With no criteria added every pair compares as 0, and the stable sort keeps the input
        // order.
        while (compareResult == 0 && itComparators.hasNext()) {
            compareResult = itComparators.next().setCompareObjects(project1, project2).compare();
        }
        return compareResult;
    }

}
