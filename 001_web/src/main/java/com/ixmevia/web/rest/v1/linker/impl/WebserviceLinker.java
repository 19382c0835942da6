/*
 * Gives a webservice resource a single self link to its endpoint, addressed by its name; paged
 * lists get no links.
 */
package com.ixmevia.web.rest.v1.linker.impl;

import static org.springframework.hateoas.mvc.ControllerLinkBuilder.linkTo;
import static org.springframework.hateoas.mvc.ControllerLinkBuilder.methodOn;

import com.ixmevia.web.rest.v1.controller.EndpointsRestController;
import com.ixmevia.web.rest.v1.linker.IResourceLinker;
import com.ixmevia.web.rest.v1.paginator.IPaginator;
import com.ixmevia.web.rest.v1.resource.IPagedObject;
import com.ixmevia.web.rest.v1.resource.IWebservice;

import org.springframework.hateoas.ResourceSupport;

/**
 * The linker class for webService resources.
 */
public class WebserviceLinker implements IResourceLinker<IWebservice> {
    @Override
    public void link(IWebservice webservice) {
        if (webservice instanceof ResourceSupport) {
            ResourceSupport related = (ResourceSupport) webservice;
            // Earlier links are dropped first, so repeated linking keeps a single self link.
            related.removeLinks();
            related.add(linkTo(methodOn(EndpointsRestController.class).getEndpoint(webservice.getName())).withSelfRel());
        }
    }

    /**
     * Always throws UnsupportedOperationException, so paged webservice objects must not be passed
     * here.
     */
    @Override
    public void link(IPagedObject<IWebservice> pagedObject, IPaginator<IWebservice> paginator) {
        throw new UnsupportedOperationException("This operation is not supported yet.");
    }
}
