/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.search;

/** Search criteria; each set...Filter() gives the filter of one property (see AbstractCriteria). */
public class TaskCriteria extends AbstractCriteria {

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
}
