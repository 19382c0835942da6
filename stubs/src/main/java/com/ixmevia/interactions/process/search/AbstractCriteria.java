/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.search;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Search criteria. Each set...Filter() of a subclass returns the filter of that property,
 * creating it on first use, so repeated calls add conditions to the same filter.
 */
abstract class AbstractCriteria {

    private final Map<String, SearchFilter> filters = new LinkedHashMap<String, SearchFilter>();

    /** The filters set so far, by property name, in the order they were first set. */
    public Map<String, SearchFilter> getFilters() {
        return Collections.unmodifiableMap(filters);
    }

    /** The filter of that property, created on first use. */
    SearchFilter filter(String property) {
        SearchFilter filter = filters.get(property);
        if (filter == null) {
            filter = new SearchFilter();
            filters.put(property, filter);
        }
        return filter;
    }
}
