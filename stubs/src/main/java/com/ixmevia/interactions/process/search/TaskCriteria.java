/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.search;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Search criteria. Each set...Filter() returns the filter of that property, creating it on
 * first use, so repeated calls add conditions to the same filter.
 */
public class TaskCriteria {

    private final Map<String, SearchFilter> filters = new LinkedHashMap<String, SearchFilter>();

    public SearchFilter setNameFilter() {
        return filter("name");
    }

    public SearchFilter setStatusFilter() {
        return filter("status");
    }

    public SearchFilter setEventNameFilter() {
        return filter("eventName");
    }

    public SearchFilter setPriorityFilter() {
        return filter("priority");
    }

    public SearchFilter setCaseIdFilter() {
        return filter("caseId");
    }

    public SearchFilter setDueDateFilter() {
        return filter("dueDate");
    }

    public SearchFilter setStartDateFilter() {
        return filter("startDate");
    }

    public SearchFilter setTimeoutDateFilter() {
        return filter("timeoutDate");
    }

    public SearchFilter setRequiredFilter() {
        return filter("required");
    }

    public SearchFilter setTypeFilter() {
        return filter("type");
    }

    /** The filters set so far, by property name, in the order they were first set. */
    public Map<String, SearchFilter> getFilters() {
        return Collections.unmodifiableMap(filters);
    }

    private SearchFilter filter(String property) {
        SearchFilter filter = filters.get(property);
        if (filter == null) {
            filter = new SearchFilter();
            filters.put(property, filter);
        }
        return filter;
    }
}
