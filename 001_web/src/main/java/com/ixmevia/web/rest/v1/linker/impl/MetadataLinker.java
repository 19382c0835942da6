/*
 * Adds a self link to project metadata resources, pointing at
 * ProjectsRestController.getProjectMetadata with the project id rewritten for URL use. Paging is
 * not supported, so the paged link method always throws UnsupportedOperationException.
 */
package com.ixmevia.web.rest.v1.linker.impl;

import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.web.rest.v1.controller.ProjectsRestController;
import com.ixmevia.web.rest.v1.linker.IResourceLinker;
import com.ixmevia.web.rest.v1.paginator.IPaginator;
import com.ixmevia.web.rest.v1.resource.IMetadata;
import com.ixmevia.web.rest.v1.resource.IPagedObject;

import org.springframework.hateoas.ResourceSupport;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;

public class MetadataLinker implements IResourceLinker<IMetadata> {

    @Override
    public void link(final IMetadata projectMetadata) {
        // Resources that are not ResourceSupport cannot hold links and are returned from
        // untouched.
        if (projectMetadata instanceof ResourceSupport) {
            ResourceSupport p = (ResourceSupport) projectMetadata;
            ProjectsRestController controller = ControllerLinkBuilder.methodOn(ProjectsRestController.class);
            
            // self link
            p.add(ControllerLinkBuilder.linkTo(controller.getProjectMetadata(convertToUrlProjectId(projectMetadata
                    .getProjectId()))).withSelfRel());
        }
    }

    @Override
    public void link(IPagedObject<IMetadata> pagedResource,
            IPaginator<IMetadata> paginator) {

        throw new UnsupportedOperationException();
    }

    /**
     * Builds the URL form of the id by rewriting each colon as a double dash, e.g. "group:name"
     * becomes "group--name".
     */
    private static String convertToUrlProjectId(String projectId) {
        return StringUtil.replaceInString(projectId, ":", "--");
    }

}
