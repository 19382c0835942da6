/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.search;

/** Search criteria; each set...Filter() gives the filter of one property (see AbstractCriteria). */
public class CaseCriteria extends AbstractCriteria {

    public SearchFilter setNameFilter() {
        return filter("name");
    }

    public SearchFilter setAppIdFilter() {
        return filter("appId");
    }

    public SearchFilter setCreationDateFilter() {
        return filter("creationDate");
    }

    public SearchFilter setStatusFilter() {
        return filter("status");
    }
}
