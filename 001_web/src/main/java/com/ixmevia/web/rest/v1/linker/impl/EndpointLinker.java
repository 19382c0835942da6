/*
 * Adds HATEOAS links to endpoint resources through EndpointsRestController: a self link built from
 * the endpoint name, and self, first, last, previous and next links for a page of endpoints. Page
 * links carry only the sort text, because null is passed as the filter argument to
 * LinkerUtils.expandLink. Objects that are not ResourceSupport get no links.
 */
package com.ixmevia.web.rest.v1.linker.impl;

import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.web.rest.v1.controller.EndpointsRestController;
import com.ixmevia.web.rest.v1.linker.IResourceLinker;
import com.ixmevia.web.rest.v1.linker.PageLinkType;
import com.ixmevia.web.rest.v1.paginator.IPaginator;
import com.ixmevia.web.rest.v1.resource.IEndpoint;
import com.ixmevia.web.rest.v1.resource.IPagedObject;

import org.springframework.hateoas.ResourceSupport;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;

public class EndpointLinker implements IResourceLinker<IEndpoint> {

    private String sort;
    
    /**
     * With the no-argument constructor, sort stays null, so page links are left exactly as
     * ControllerLinkBuilder builds them.
     */
    public EndpointLinker() {
    }
    
    /**
     * Spaces become plus signs for the query string, e.g. "name desc" becomes "name+desc"; null or
     * empty input keeps sort null.
     */
    public EndpointLinker(String sort) {
        if (!StringUtil.isEmpty(sort)) {
            this.sort = sort.replaceAll(" ", "+");
        }        
    }
    
    @Override
    public void link(final IEndpoint endpoint) {
        if (endpoint instanceof ResourceSupport) {
            ResourceSupport e = (ResourceSupport) endpoint;
            // methodOn returns a recording proxy; calling getEndpoint on it only captures the
            // method and argument, so linkTo can build the matching URI.
            EndpointsRestController controller = ControllerLinkBuilder.methodOn(EndpointsRestController.class);
            
            // self link
            e.add(ControllerLinkBuilder.linkTo(controller.getEndpoint(endpoint.getName())).withSelfRel());
        }        
    }

    @Override
    public void link(IPagedObject<IEndpoint> pagedResource,
            IPaginator<IEndpoint> paginator) {

        if (pagedResource instanceof ResourceSupport) {
            ResourceSupport paged = (ResourceSupport) pagedResource;
            // Every page link keeps the current page size and changes only the page number.
            final EndpointsRestController controller = ControllerLinkBuilder.methodOn(EndpointsRestController.class);

            //current page
            paged.add(LinkerUtils.expandLink(ControllerLinkBuilder.linkTo(controller
                    .getEndpoints(pagedResource.getPage(),
                            pagedResource.getPageSize(), null)).withSelfRel(), sort, null));

            //first page
            paged.add(LinkerUtils.expandLink(ControllerLinkBuilder.linkTo(controller
                    .getEndpoints(paginator.getFirstPage(),
                            pagedResource.getPageSize(), null)).withRel(PageLinkType.FIRST
                    .getName()), sort, null));

            //last page
            paged.add(LinkerUtils.expandLink(ControllerLinkBuilder.linkTo(controller
                    .getEndpoints(paginator.getLastPage(),
                            pagedResource.getPageSize(), null)).withRel(PageLinkType.LAST
                    .getName()), sort, null));

            //previous page
            if (paginator.hasPrevPage()) {
                // Previous and next links are added only when the paginator reports such a page,
                // so their absence marks the start or end of the list.
                paged.add(LinkerUtils.expandLink(ControllerLinkBuilder.linkTo(controller
                        .getEndpoints(paginator.getPrevPage(),
                                pagedResource.getPageSize(), null)).withRel(PageLinkType.PREVIOUS
                        .getName()), sort, null));
            }

            //next page
            if (paginator.hasNextPage()) {
                paged.add(LinkerUtils.expandLink(ControllerLinkBuilder.linkTo(controller
                        .getEndpoints(paginator.getNextPage(),
                                pagedResource.getPageSize(), null)).withRel(PageLinkType.NEXT
                        .getName()), sort, null));
            }
        }
    }

}
