/*
 * Serves project resources for a REST API from the portal engine's applications. getProjects lists
 * one application ID per name and version pair, then converts, sorts, paginates and links the
 * list. getProject and getProjectMetadata take a short "name:version" id and expand it to a full
 * application ID. They check that the application exists before converting into the caller's
 * resource, so unknown ids end in ResourceNotFoundException. Results are written into
 * caller-supplied resource objects rather than returned.
 */
package com.ixmevia.web.rest.v1.service;

import com.ixmevia.interactions.foundation.Version;
import com.ixmevia.interactions.foundation.logging.LogFactory;
import com.ixmevia.interactions.foundation.logging.Logger;
import com.ixmevia.interactions.portal.ApplicationID;
import com.ixmevia.interactions.portal.IPortalEngine;
import com.ixmevia.interactions.portal.ds.ProjectMetadata;
import com.ixmevia.web.rest.v1.converter.IResourceConverter;
import com.ixmevia.web.rest.v1.exception.ResourceNotFoundException;
import com.ixmevia.web.rest.v1.exception.RestException;
import com.ixmevia.web.rest.v1.linker.IResourceLinker;
import com.ixmevia.web.rest.v1.paginator.IPaginator;
import com.ixmevia.web.rest.v1.paginator.PaginatorFactory;
import com.ixmevia.web.rest.v1.resource.IMetadata;
import com.ixmevia.web.rest.v1.resource.IPagedObject;
import com.ixmevia.web.rest.v1.resource.IProject;
import com.ixmevia.web.rest.v1.sorter.SorterFactory;
import com.ixmevia.web.rest.v1.sorter.impl.ProjectComparator;

import java.util.ArrayList;
import java.util.List;

public class ProjectService {

    private final IPortalEngine portalEngine;
    private final PaginatorFactory paginatorFactory;
    private final IResourceConverter<ApplicationID, IProject> projectConverter;
    private final IResourceConverter<ProjectMetadata, IMetadata> metadataConverter;
    private final IResourceLinker<IProject> projectLinker;

    private static final Logger LOG = LogFactory.getLogger(ProjectService.class);


    public ProjectService(IPortalEngine portalEngine, IResourceConverter<ApplicationID, IProject> projectConverter, IResourceConverter<ProjectMetadata, IMetadata> metadataConverter, IResourceLinker<IProject> projectLinker, PaginatorFactory paginatorFactory) {
        this.portalEngine = portalEngine;
        this.projectConverter = projectConverter;
        this.metadataConverter = metadataConverter;
        this.projectLinker = projectLinker;
        this.paginatorFactory = paginatorFactory;
    }


    /**
     * Splits at the first colon only, so "shop:3" becomes "shop:0.0-3" and "a:b:c" becomes
     * "a:0.0-b:c"; a null id fails in indexOf with a NullPointerException.
     */
    private static ApplicationID convertToFullProjectId(String shortProjectId) {

        int versionSeparatorIndex = shortProjectId.indexOf(':');

        // An id without a colon gives IllegalArgumentException here, not a RestException subtype
        // raised by the service itself.
        if (versionSeparatorIndex == -1) {
            throw new IllegalArgumentException("projectId '" + shortProjectId + "' does not contain the mandatory ':' separator");
        }

        // the short id "name:version" is expanded to the full application id "name:0.0-version"
        String projectName = shortProjectId.substring(0, versionSeparatorIndex);
        String fullProjectId = projectName + ":0.0-" + shortProjectId.substring(versionSeparatorIndex + 1);

        return ApplicationID.valueOf(fullProjectId);
    }


    public void getProjects(IPagedObject<IProject> pagedProjects,
                            Integer page,
                            Integer pageSize,
                            String sortCriteria
    ) {
        final List<ApplicationID> retrievedProjects = new ArrayList<>();
        // Nested loops give one ApplicationID per version of each application, so an application
        // that reports no versions adds nothing to the list.
        for (String projectName : portalEngine.getApplications()) {
            for (Version projectVersion : portalEngine.getVersions(projectName)) {
                final ApplicationID retrievedProject = new ApplicationID(projectName, projectVersion);
                retrievedProjects.add(retrievedProject);
            }
        }
        // Conversion comes before sorting because ProjectComparator orders IProject resources, not
        // ApplicationIDs.
        List<IProject> projects = projectConverter.convert(retrievedProjects);

        // sort the list of IProject resources
        try {
            // Any failure while parsing the sort string or sorting is logged by message only and
            // reported as a generic RestException; the cause is not attached.
            projects = SorterFactory.fromSortString(sortCriteria, new ProjectComparator()).sort(projects);
        } catch (Exception e) {
            LOG.error(e.getMessage());
            throw new RestException("Internal Server Error");
        }
        // paginate the list of IProject resources
        final IPaginator<IProject> paginator = paginatorFactory.createFilteringPaginatorFor(projects, page, pageSize);
        // paginateList must fill pagedProjects before the linker runs, as the linker reads both
        // the filled page and the paginator to build self and pagination links.
        paginator.paginateList(pagedProjects);
        // add self Link to the list of IProject resources and pagination links
        projectLinker.link(pagedProjects, paginator);
    }


    public void getProject(IProject project, String projectId) {

        ApplicationID fullProjectId = convertToFullProjectId(projectId);

        // The existence check runs before conversion, so the converter is only given IDs the
        // engine knows; misses are logged at info level and reported as not found with the short
        // id.
        if (!portalEngine.applicationExists(fullProjectId)) {
            LOG.info("Project with id = '" + projectId + "' was not found.");
            throw new ResourceNotFoundException("Project with id = '" + projectId + "' was not found.");
        }

        projectConverter.convert(fullProjectId, project);
    }


    public void getProjectMetadata(IMetadata projectMetadata, String projectId) {

        ApplicationID fullProjectId = convertToFullProjectId(projectId);

        if (!portalEngine.applicationExists(fullProjectId)) {
            LOG.info("Project with id = '" + projectId + "' was not found.");
            throw new ResourceNotFoundException("Project with id = '" + projectId + "' was not found.");
        }

        ProjectMetadata retrievedProjMetadata = portalEngine.getApplicationMetadata(fullProjectId);

        // An existing application can still return null metadata, which is also reported as
        // ResourceNotFoundException, with a message distinct from the missing-project case.
        if (retrievedProjMetadata == null) {
            throw new ResourceNotFoundException("Project with id = '" + projectId + "' has no metadata.");
        }

        metadataConverter.convert(retrievedProjMetadata, projectMetadata);
    }
}
