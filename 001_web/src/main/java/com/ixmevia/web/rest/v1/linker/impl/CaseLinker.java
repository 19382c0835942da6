/*
 * Adds HATEOAS links to case resources through CaseRestController: a self link for one case, and
 * self, first, last, previous and next links for a page of cases. The attributes value is passed
 * into every controller call, so each generated link asks for the same attribute selection. Sort
 * and filters are appended afterwards by LinkerUtils.expandLink. Resources that are not
 * ResourceSupport are skipped.
 */
package com.ixmevia.web.rest.v1.linker.impl;

import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.web.rest.v1.controller.CaseRestController;
import com.ixmevia.web.rest.v1.linker.IResourceLinker;
import com.ixmevia.web.rest.v1.linker.PageLinkType;
import com.ixmevia.web.rest.v1.paginator.IPaginator;
import com.ixmevia.web.rest.v1.resource.ICase;
import com.ixmevia.web.rest.v1.resource.IPagedObject;

import org.springframework.hateoas.ResourceSupport;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;

public class CaseLinker implements IResourceLinker<ICase> {
    
    private String sort;
    private String attributes;
    private String filters;
   
    public CaseLinker() {
    }
    
    /**
     * Sort spaces become plus signs, e.g. "id asc" becomes "id+asc"; a null or empty sort stays
     * null and adds no sort parameter.
     */
    public CaseLinker(String sort, String attributes, String filters) {
        if (!StringUtil.isEmpty(sort)) {
            this.sort = sort.replaceAll(" ", "+");
        }
        this.attributes = attributes;
        this.filters = filters;
    }
    
    /**
     * With this constructor, sort and filters stay null, so expandLink leaves page links unchanged
     * apart from the attributes carried in the controller call.
     */
    public CaseLinker(String attributes) {
        this.attributes = attributes;
    }

    @Override
    public void link(ICase caseResource) {
        if (caseResource instanceof ResourceSupport) {
            ResourceSupport c = (ResourceSupport) caseResource;
            // Existing links are cleared first, so calling link again on the same case leaves a
            // single self link instead of stacking copies.
            c.removeLinks();
            CaseRestController controller = ControllerLinkBuilder.methodOn(CaseRestController.class);
            
            // self link
            c.add(ControllerLinkBuilder.linkTo(controller.getCase(caseResource.getCaseId(), attributes)).withSelfRel());
        }       
    }
    
    @Override
    public void link(IPagedObject<ICase> pagedResource, IPaginator<ICase> paginator) {

        // Each link keeps the current page size and differs only in page number, which comes from
        // the paginator for first, last, previous and next.
        if (pagedResource instanceof ResourceSupport) {
            ResourceSupport paged = (ResourceSupport) pagedResource;
            CaseRestController controller = ControllerLinkBuilder.methodOn(CaseRestController.class);

            //current page
            paged.add(LinkerUtils.expandLink(ControllerLinkBuilder.linkTo(controller.getCases(
                    null, pagedResource.getPage(), pagedResource.getPageSize(), null, attributes)).withSelfRel(), sort, filters));

            //first page
            paged.add(LinkerUtils.expandLink(ControllerLinkBuilder.linkTo(controller.getCases(
                    null, paginator.getFirstPage(), pagedResource.getPageSize(), null, attributes))
                    .withRel(PageLinkType.FIRST.getName()), sort, filters));

            //last page
            paged.add(LinkerUtils.expandLink(ControllerLinkBuilder.linkTo(controller.getCases(
                    null, paginator.getLastPage(), pagedResource.getPageSize(), null, attributes))
                    .withRel(PageLinkType.LAST.getName()), sort, filters));

            //previous page
            if (paginator.hasPrevPage()) {
                // Previous and next are optional and appear only when the paginator says such a
                // page exists.
                paged.add(LinkerUtils.expandLink(ControllerLinkBuilder.linkTo(controller.getCases(
                        null, paginator.getPrevPage(), pagedResource.getPageSize(), null, attributes))
                        .withRel(PageLinkType.PREVIOUS.getName()), sort, filters));
            }

            //next page
            if (paginator.hasNextPage()) {
                paged.add(LinkerUtils.expandLink(ControllerLinkBuilder.linkTo(controller.getCases(
                        null, paginator.getNextPage(), pagedResource.getPageSize(), null, attributes))
                        .withRel(PageLinkType.NEXT.getName()), sort, filters));
            }
        }
    }

}
