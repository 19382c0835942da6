package com.ixmevia.web.rest.v1.sorter;

import java.util.Comparator;

/**
 * Defines the interface for comparators used in the Sorter class
 * 
 */
public interface IResourceComparator<T> extends Comparator<T> {

    /**
     * The given sort criterion will be respected the next time compare() is called
     * 
     * @param sortData Contains the sort data for the next comparison call.
     * @throws com.ixmevia.web.rest.v1.exception.InvalidParameterException
     */
    public void addSortCriterion(SortCriterion sortData);

}
