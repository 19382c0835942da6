/*
 * Attaches links to task resources, carrying the caller's query options so that following a link
 * returns tasks in the same shape. A single task gets one self link that repeats the attributes
 * and customFields selections. A page of tasks gets self, first and last links, and prev and next
 * links when those pages exist. Each page link also carries sort and filters through
 * LinkerUtils.expandLink. The options are fixed at construction and shared by every link the
 * instance builds.
 */
package com.ixmevia.web.rest.v1.linker.impl;

import static com.ixmevia.web.rest.v1.linker.impl.LinkerUtils.expandLink;
import static org.springframework.hateoas.mvc.ControllerLinkBuilder.linkTo;
import static org.springframework.hateoas.mvc.ControllerLinkBuilder.methodOn;

import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.web.rest.v1.controller.TaskRestController;
import com.ixmevia.web.rest.v1.linker.IResourceLinker;
import com.ixmevia.web.rest.v1.paginator.IPaginator;
import com.ixmevia.web.rest.v1.resource.IPagedObject;
import com.ixmevia.web.rest.v1.resource.ITask;

import org.springframework.hateoas.ResourceSupport;

/**
 * The linker class for task resources.
 */
public class TaskLinker implements IResourceLinker<ITask> {

    /**
     * Null unless a non-empty value was given, in which case its spaces are turned into plus
     * signs.
     */
    private String sort;
    private String attributes;
    private String customFields;
    private String filters;

    public TaskLinker() {
        // No arg constructor
    }

    public TaskLinker(final String sort, final String attributes, final String customFields, final String filters) {
        if (!StringUtil.isEmpty(sort)) {
            this.sort = sort.replaceAll(" ", "+");
        }
        this.attributes = attributes;
        this.customFields = customFields;
        this.filters = filters;
    }
    
    /**
     * Used for single-task links: sort and filters stay null here, and only the paged links read
     * them.
     */
    public TaskLinker(final String attributes, final String customFields) {
        this.attributes = attributes;
        this.customFields = customFields;
    }

    @Override
    public void link(ITask task) {
        if (task instanceof ResourceSupport) {
            ResourceSupport related = (ResourceSupport) task;
            // Existing links are cleared first, so linking the same task again leaves one self
            // link instead of adding another.
            related.removeLinks();
            related.add(linkTo(methodOn(TaskRestController.class).getTask(task.getTaskId(), attributes, customFields))
                    .withSelfRel());
        }
    }

    @Override
    public void link(IPagedObject<ITask> pagedObject, IPaginator<ITask> paginator) {
        if (pagedObject instanceof ResourceSupport) {
            ResourceSupport related = (ResourceSupport) pagedObject;
            // The first and fourth getTasks arguments are null, so neither is fixed in any page
            // link. Between links only the page number varies; page size, attributes and
            // customFields stay the same.
            related.add(expandLink(
                    linkTo(methodOn(TaskRestController.class).getTasks(null, pagedObject.getPage(), pagedObject.getPageSize(), null, attributes,
                            customFields)).withSelfRel(),
                    sort, filters));
            related.add(expandLink(linkTo(methodOn(TaskRestController.class).getTasks(null, paginator.getFirstPage(), pagedObject.getPageSize(), null,
                    attributes,
                    customFields)).withRel("first"), sort, filters));
            related.add(expandLink(linkTo(methodOn(TaskRestController.class).getTasks(null, paginator.getLastPage(), pagedObject.getPageSize(), null,
                    attributes,
                    customFields)).withRel("last"), sort, filters));

            // Added only when the paginator reports a page before, or after, the current one.
            if (paginator.hasPrevPage()) {
                related.add(expandLink(linkTo(methodOn(TaskRestController.class).getTasks(null, paginator.getPrevPage(), pagedObject.getPageSize(), null,
                        attributes, customFields)).withRel("prev"), sort, filters));
            }

            if (paginator.hasNextPage()) {
                related.add(expandLink(linkTo(methodOn(TaskRestController.class).getTasks(null, paginator.getNextPage(), pagedObject.getPageSize(), null,
                        attributes,
                        customFields)).withRel("next"), sort, filters));
            }
        }
    }

}
