package com.ixmevia.web.rest.v1.sorter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Sorter can sort the list of resources on certain criteria.
 *  
 */
public class Sorter<T> {
    private IResourceComparator<T> comparator;
    private List<SortCriterion>    criteria = new ArrayList<SortCriterion>();

    /**
     * Creates a new instance of Sorter
     * 
     * @param comparator The comparator used for this sorter
     */
    Sorter(IResourceComparator<T> comparator) {
        this.comparator = comparator;
    }

    /**
     * Adds the sortCriterion to the list of criteria to sort by. The criterions will be 
     * added in the order defined. The criterion first added is the most relevant for sorting of all 
     * criteria defined.
     * 
     * @param sortEntry The sort criterion to add
     */
    void addSortCriterion(String sortEntry) {
        // Criteria are kept in insertion order; the first one added decides the order and later
        // ones only break ties.
        criteria.add(new SortCriterion(sortEntry));
    }

    /**
     * Sorts the given list with the resources parameter. The list will not be copied,
     * instead the ordering of the input list is changed to match the desired sort order properties.
     * 
     * @param resources The resources to sort
     * @return The sorted resources, that is the input resources in the desired order of sorting
     * @throws com.ixmevia.web.rest.v1.exception.InvalidParameterException
     */
    public List<T> sort(List<T> resources) {
        // Add all sort criterions to the comparator
        for (SortCriterion criterion : criteria) {
            // Each call adds the criteria to the comparator again, and the comparator rejects
            // duplicates, so sort() can run only once per comparator instance. Unknown fields fail
            // here, before any reordering.
            comparator.addSortCriterion(criterion);
        }

        // Now sort the list
        Collections.sort(resources, comparator);
        // The list passed in is sorted in place and returned, so it must be modifiable.
        return resources;
    }
}
