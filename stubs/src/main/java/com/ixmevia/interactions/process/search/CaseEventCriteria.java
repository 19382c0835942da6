/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.search;

/** Search criteria; each set...Filter() gives the filter of one property (see AbstractCriteria). */
public class CaseEventCriteria extends AbstractCriteria {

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
}
