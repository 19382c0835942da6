/*
 * Adds HATEOAS links to project resources through ProjectsRestController: a self link for each
 * project, and self, first, last, previous and next links for a page of projects. Project ids have
 * colons replaced by double dashes before they go into the URL, the same conversion MetadataLinker
 * uses. Any sort criteria are appended to every page link by LinkerUtils.expandLink, and no filter
 * text is added.
 */
package com.ixmevia.web.rest.v1.linker.impl;

import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.web.rest.v1.controller.ProjectsRestController;
import com.ixmevia.web.rest.v1.linker.IResourceLinker;
import com.ixmevia.web.rest.v1.linker.PageLinkType;
import com.ixmevia.web.rest.v1.paginator.IPaginator;
import com.ixmevia.web.rest.v1.resource.IPagedObject;
import com.ixmevia.web.rest.v1.resource.IProject;

import org.springframework.hateoas.ResourceSupport;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;

public class ProjectLinker implements IResourceLinker<IProject> {

    private String sortCriteria;

    /**
     * This is the only constructor, so a sort value must always be passed. Null or empty leaves
     * sortCriteria null and the page links unchanged; otherwise spaces become plus signs, e.g.
     * "name desc" becomes "name+desc".
     */
    public ProjectLinker(String sortCriteria) {
        if (!StringUtil.isEmpty(sortCriteria)) {
            this.sortCriteria = sortCriteria.replaceAll(" ", "+");
        }
    }

    @Override
    public void link(IProject project) {
        // Projects that are not ResourceSupport cannot carry links and are skipped.
        if (project instanceof ResourceSupport) {
            ResourceSupport p = (ResourceSupport) project;
            ProjectsRestController controller = ControllerLinkBuilder.methodOn(ProjectsRestController.class);
            
            // self link
            p.add(ControllerLinkBuilder.linkTo(
                    controller.getProject(convertToUrlProjectId(project
                            .getProjectId()))).withSelfRel());
        }
    }

    @Override
    public void link(IPagedObject<IProject> pagedResource,
            IPaginator<IProject> paginator) {

        // Every page link repeats the current page size; the page number comes from the resource
        // for the self link and from the paginator for the others.
        if (pagedResource instanceof ResourceSupport) {
            ResourceSupport paged = (ResourceSupport) pagedResource;
            final ProjectsRestController controller = ControllerLinkBuilder.methodOn(ProjectsRestController.class);

            //current page
            paged.add(LinkerUtils.expandLink(ControllerLinkBuilder.linkTo(controller.getProjects(
                    pagedResource.getPage(), pagedResource.getPageSize(), null)).withSelfRel(), sortCriteria, null));

            //first page
            paged.add(LinkerUtils.expandLink(ControllerLinkBuilder.linkTo(
                    controller.getProjects(paginator.getFirstPage(),
                            pagedResource.getPageSize(), null)).withRel(PageLinkType.FIRST
                    .getName()), sortCriteria, null));

            //last page
            paged.add(LinkerUtils.expandLink(ControllerLinkBuilder.linkTo(controller.getProjects(paginator.getLastPage(),
                    pagedResource.getPageSize(), null)).withRel(PageLinkType.LAST.getName()),
                    sortCriteria, null));

            //previous page
            if (paginator.hasPrevPage()) {
                // Added only when the paginator reports a previous page.
                paged.add(LinkerUtils.expandLink(ControllerLinkBuilder.linkTo(
                        controller.getProjects(paginator.getPrevPage(),
                                pagedResource.getPageSize(), null)).withRel(PageLinkType.PREVIOUS
                        .getName()), sortCriteria, null));

            }

            //next page
            if (paginator.hasNextPage()) {
                // Added only when the paginator reports a next page.
                paged.add(LinkerUtils.expandLink(ControllerLinkBuilder.linkTo(
                        controller.getProjects(paginator.getNextPage(),
                                pagedResource.getPageSize(), null)).withRel(PageLinkType.NEXT
                        .getName()), sortCriteria, null));
            }
        }
    }

    /**
     * For example, "a:b" becomes "a--b".
     */
    private static String convertToUrlProjectId(String projectId) {
        return StringUtil.replaceInString(projectId, ":", "--");
    }

}
