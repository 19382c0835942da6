/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.search;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Search criteria. Each set...Filter() returns the filter of that property, creating it on
 * first use, so repeated calls add conditions to the same filter.
 */
public class CaseEventCriteria {

    private final Map<String, SearchFilter> filters = new LinkedHashMap<String, SearchFilter>();
    private final Integer page;
    private final Integer pageSize;
    private final String sort;
    private Integer total;

    /**
     * @param page the requested page, null for none
     * @param pageSize the page size, null for none
     * @param sort the sort string, null for none
     */
    public CaseEventCriteria(Integer page, Integer pageSize, String sort) {
        this.page = page;
        this.pageSize = pageSize;
        this.sort = sort;
    }

    public Integer getPage() {
        return page;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public String getSort() {
        return sort;
    }

    /** The number of all matching events, set by the query that used these criteria; null before. */
    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public SearchFilter setIdFilter() {
        return filter("id");
    }

    public SearchFilter setCaseIdFilter() {
        return filter("caseId");
    }

    public SearchFilter setNameFilter() {
        return filter("name");
    }

    public SearchFilter setStatusFilter() {
        return filter("status");
    }

    public SearchFilter setTypeFilter() {
        return filter("type");
    }

    public SearchFilter setUserNameFilter() {
        return filter("userName");
    }

    public SearchFilter setTimestampFilter() {
        return filter("timestamp");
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
