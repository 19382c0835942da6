/*
 * Adds hypermedia links to a runtime resource: a self link plus one link to each top-level
 * collection, each built by Spring HATEOAS from a recorded controller call. Only the single-object
 * form does anything; the paged form throws.
 */
package com.ixmevia.web.rest.v1.linker.impl;

import static org.springframework.hateoas.mvc.ControllerLinkBuilder.linkTo;
import static org.springframework.hateoas.mvc.ControllerLinkBuilder.methodOn;

import com.ixmevia.web.rest.v1.controller.CaseEventsRestController;
import com.ixmevia.web.rest.v1.controller.CaseRestController;
import com.ixmevia.web.rest.v1.controller.EndpointsRestController;
import com.ixmevia.web.rest.v1.controller.ProjectsRestController;
import com.ixmevia.web.rest.v1.controller.RuntimeRestController;
import com.ixmevia.web.rest.v1.controller.ShortcutsRestController;
import com.ixmevia.web.rest.v1.controller.TaskRestController;
import com.ixmevia.web.rest.v1.linker.IResourceLinker;
import com.ixmevia.web.rest.v1.paginator.IPaginator;
import com.ixmevia.web.rest.v1.resource.IPagedObject;
import com.ixmevia.web.rest.v1.resource.IRuntime;

import org.springframework.hateoas.ResourceSupport;

/**
 * The linker class for runtime resources.
 */
public class RuntimeLinker implements IResourceLinker<IRuntime> {
    @Override
    public void link(IRuntime runtimeInfo) {
        // Objects that don't extend ResourceSupport have nowhere to hold links, so they are left
        // untouched and no error is raised.
        if (runtimeInfo instanceof ResourceSupport) {
            ResourceSupport related = (ResourceSupport) runtimeInfo;
            related.add(linkTo(methodOn(RuntimeRestController.class).getRuntimeInformation()).withSelfRel());
            // Each collection link passes null for every argument, so no paging, sorting or filter
            // values are fixed in it; only the controller mapping shapes the URI.
            related.add(linkTo(methodOn(CaseEventsRestController.class).getCaseEvents(null, null, null, null))
                    .withRel("caseEvents"));
            related.add(linkTo(methodOn(CaseRestController.class).getCases(null, null, null, null, null))
                    .withRel("cases"));
            related.add(
                    linkTo(methodOn(EndpointsRestController.class).getEndpoints(null, null, null)).withRel("endpoints"));
            related.add(linkTo(methodOn(ProjectsRestController.class).getProjects(null, null, null)).withRel("projects"));
            related.add(
                    linkTo(methodOn(ShortcutsRestController.class).getShortcuts(null, null, null)).withRel("shortcuts"));
            related.add(linkTo(methodOn(TaskRestController.class).getTasks(null, null, null, null, null, null))
                    .withRel("tasks"));
        }
    }

    /**
     * Runtime information is not paged here: any call throws UnsupportedOperationException, so
     * callers must use the single-object link method.
     */
    @Override
    public void link(IPagedObject<IRuntime> pagedObject, IPaginator<IRuntime> paginator) {
        throw new UnsupportedOperationException();
    }
}
