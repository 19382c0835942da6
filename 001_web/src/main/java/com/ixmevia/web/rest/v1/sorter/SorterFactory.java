package com.ixmevia.web.rest.v1.sorter;

import com.ixmevia.interactions.foundation.text.StringUtil;

/**
 * Factory Class for the Sorter which will delegate to the relevant resource comparator.
 * 
 */
public class SorterFactory {

    /**
     * Returns the Sorter for a certain type parameters.
     * 
     * @param sortString The string as it is passed to the method to sort
     * @param comparator The comparator for the type
     * @param <U> Resource type
     * @return The sorter
     */
    public static <U> Sorter<U> fromSortString(String sortString, IResourceComparator<U> comparator) {
        Sorter<U> sorter = new Sorter<U>(comparator);
        // A null sort string yields a sorter with no criteria, and sorting with it leaves the list
        // order as it was.
        if (sortString == null) {
            return sorter;
        }
        // Entries are split on commas without trimming, so a space after a comma becomes part of
        // the field name and will fail the field lookup.
        String[] sortEntries = StringUtil.split(sortString, ",");
        for (String sortEntry : sortEntries) {
            sorter.addSortCriterion(sortEntry);
        }
        return sorter;
    }

}
