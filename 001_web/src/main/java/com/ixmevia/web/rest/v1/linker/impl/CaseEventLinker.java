/*
 * Adds HATEOAS links to case event resources: a self link for each event, and self, first, last
 * and optional previous and next links for a page of events. Each link is built by recording a
 * call on a proxy of CaseEventsRestController with ControllerLinkBuilder. LinkerUtils.expandLink
 * then appends the stored sort and filter query text, so every page link repeats the query that
 * produced the page. Resources that are not ResourceSupport are left unchanged.
 */
package com.ixmevia.web.rest.v1.linker.impl;

import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.web.rest.v1.controller.CaseEventsRestController;
import com.ixmevia.web.rest.v1.linker.IResourceLinker;
import com.ixmevia.web.rest.v1.linker.PageLinkType;
import com.ixmevia.web.rest.v1.paginator.IPaginator;
import com.ixmevia.web.rest.v1.resource.ICaseEvent;
import com.ixmevia.web.rest.v1.resource.IPagedObject;

import org.springframework.hateoas.ResourceSupport;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;

public class CaseEventLinker implements IResourceLinker<ICaseEvent> {
    
    private String filters;
    private String sort;
    
    public CaseEventLinker() {
    }
    
    /**
     * Spaces in the sort are turned into plus signs for the query string, e.g. "date desc" becomes
     * "date+desc"; a null or empty sort leaves the field null, so no sort parameter is appended.
     * Filters are kept exactly as given.
     */
    public CaseEventLinker(String filters, String sort) {
        this.filters = filters;
        if (!StringUtil.isEmpty(sort)) {
            this.sort = sort.replaceAll(" ", "+");
        }
    }
    
    @Override
    public void link(IPagedObject<ICaseEvent> pagedResource,
            IPaginator<ICaseEvent> paginator) {
        
        // All page links keep the current page size; only the page number changes between them.
        if (pagedResource instanceof ResourceSupport) {
            ResourceSupport paged = (ResourceSupport) pagedResource;
            CaseEventsRestController controller = ControllerLinkBuilder.methodOn(CaseEventsRestController.class);

            //current page
            paged.add(LinkerUtils.expandLink(ControllerLinkBuilder.linkTo(controller.getCaseEvents(
                    null, pagedResource.getPage(), pagedResource.getPageSize(), null)).withSelfRel(), sort, filters));

            //first page
            paged.add(LinkerUtils.expandLink(ControllerLinkBuilder.linkTo(controller.getCaseEvents(
                    null, paginator.getFirstPage(), pagedResource.getPageSize(), null))
                    .withRel(PageLinkType.FIRST.getName()), sort, filters));

            //last page
            paged.add(LinkerUtils.expandLink(ControllerLinkBuilder.linkTo(controller.getCaseEvents(
                    null, paginator.getLastPage(), pagedResource.getPageSize(), null))
                    .withRel(PageLinkType.LAST.getName()), sort, filters));

            //previous page
            if (paginator.hasPrevPage()) {
                // Previous and next links are added only when the paginator reports such a page,
                // so their absence tells a client it is at an edge of the list.
                paged.add(LinkerUtils.expandLink(ControllerLinkBuilder.linkTo(controller.getCaseEvents(
                        null, paginator.getPrevPage(), pagedResource.getPageSize(), null))
                        .withRel(PageLinkType.PREVIOUS.getName()), sort, filters));
            }

            //next page
            if (paginator.hasNextPage()) {
                paged.add(LinkerUtils.expandLink(ControllerLinkBuilder.linkTo(controller.getCaseEvents(
                        null, paginator.getNextPage(), pagedResource.getPageSize(), null))
                        .withRel(PageLinkType.NEXT.getName()), sort, filters));
            }
        }
    }
    
    @Override
    public void link(ICaseEvent caseEvent) {
        if (caseEvent instanceof ResourceSupport) {
            ResourceSupport c = (ResourceSupport) caseEvent;
            CaseEventsRestController controller = ControllerLinkBuilder.methodOn(CaseEventsRestController.class);
            
            // self link
            c.add(ControllerLinkBuilder.linkTo(controller.getCaseEvent(caseEvent.getEventId())).withSelfRel());
        }
    }

}
