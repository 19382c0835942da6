/*
 * Serves read-only JSON endpoints for projects: a paged project list, a single project, and one
 * project's metadata. Each handler builds a fresh ProjectService from the shared resource factory,
 * paginator factory and portal engine, together with converters and linkers made for that request.
 * The service then fills an empty result object, which the handler returns. Path ids arrive in a
 * url form "name--version" and are rewritten to "name:version" before the lookup. The metadata
 * converters also take a connection-manager factory that onApplicationEvent sets only after a
 * matching context refresh, so requests served before that refresh give them null.
 */
package com.ixmevia.web.rest.v1.controller;

import com.ixmevia.interactions.portal.IPortalEngine;
import com.ixmevia.web.config.annotation.factory.AnnotatedConnectionManagerFactory;
import com.ixmevia.web.context.IxmeviaXmlWebApplicationContext;
import com.ixmevia.web.rest.v1.converter.MetadataConverter;
import com.ixmevia.web.rest.v1.converter.ProjectConverter;
import com.ixmevia.web.rest.v1.converter.impl.PagedObjectConverter;
import com.ixmevia.web.rest.v1.linker.impl.MetadataLinker;
import com.ixmevia.web.rest.v1.linker.impl.ProjectLinker;
import com.ixmevia.web.rest.v1.linker.impl.WebserviceLinker;
import com.ixmevia.web.rest.v1.paginator.PaginatorFactory;
import com.ixmevia.web.rest.v1.resource.IProject;
import com.ixmevia.web.rest.v1.resource.IResourceFactory;
import com.ixmevia.web.rest.v1.resource.impl.Metadata;
import com.ixmevia.web.rest.v1.resource.impl.PagedObject;
import com.ixmevia.web.rest.v1.resource.impl.PagedProjects;
import com.ixmevia.web.rest.v1.resource.impl.Project;
import com.ixmevia.web.rest.v1.resource.impl.ResourceFactory;
import com.ixmevia.web.rest.v1.service.ProjectService;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Projects rest controller.
 *
 */
@Api(value = "Projects", description = "Responsible for operations on projects.", position = 4)
@Controller
@RequestMapping(value = ProjectsRestController.MAPPING, produces = "application/json")
public class ProjectsRestController extends AbstractRestController implements ApplicationListener<ContextRefreshedEvent> {
    // Internal vars ..................................................................................................

    public static final String NAME = "projects";
    /**
     * Base path for every handler here: "/projects" for the list, "/projects/{id}" for one project
     * and "/projects/{id}/metadata" for its metadata.
     */
    public static final String MAPPING = "/" + NAME;

    /**
     * Stays null until a context refresh whose parent is an IxmeviaXmlWebApplicationContext; until
     * then every MetadataConverter built below receives null.
     */
    private AnnotatedConnectionManagerFactory commCacheFactory;


    /**
     * Built once in the constructor and shared by every request; each handler passes it to the
     * project and metadata converters it creates.
     */
    private final IResourceFactory resourceFactory;
    /**
     * Created once with the default page number and size and handed to every ProjectService,
     * alongside the caller's page and pageSize, which may be null.
     */
    private final PaginatorFactory paginatorFactory;
    private final IPortalEngine portalEngine;

    // Constructor ....................................................................................................

    /**
     * @param portalEngine of the platform.
     */
    @Autowired
    public ProjectsRestController(final IPortalEngine portalEngine) {
        // Only the portal engine comes from Spring; the resource and paginator factories are
        // constructed here, not injected.
        this.portalEngine = portalEngine;

        this.resourceFactory = new ResourceFactory();
        this.paginatorFactory = new PaginatorFactory(DEFAULT_PAGE_NUMBER, DEFAULT_PAGE_SIZE);
    }

    // Projects .......................................................................................................

    @ApiOperation(value = "List Projects", notes = "Returns a paged list of the available projects.", position = 0)
    @RequestMapping(method = RequestMethod.GET)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public PagedProjects getProjects(@ApiParam(name = "page", value = "The page number.") @RequestParam(required = false) final Integer page,
                                     @ApiParam(name = "pageSize", value = "The items per page.") @RequestParam(required = false) final Integer pageSize,
                                     @ApiParam(name = "sort", value = "The properties to sort on (comma separated).") @RequestParam(required = false) final String sort) {

        // The service fills this empty page in place; it is then copied into the PagedProjects
        // type that the endpoint declares.
        final PagedObject<IProject> pagedProjects = new PagedObject<IProject>();
        // Two separate ProjectLinker instances carry the same sort string, one for the converter
        // and one for the service, so both see the same sort. The metadata converter receives
        // commCacheFactory as it stands at this moment, null or not.
        final ProjectService service = new ProjectService(portalEngine,
                new ProjectConverter(resourceFactory, new ProjectLinker(sort)),
                new MetadataConverter(commCacheFactory, resourceFactory, new MetadataLinker()),
                new ProjectLinker(sort),
                paginatorFactory);

        // page, pageSize and sort are optional request parameters, so each may reach the service
        // as null.
        service.getProjects(pagedProjects, page, pageSize, sort);
        return PagedObjectConverter.convert(pagedProjects, new PagedProjects());
    }

    // Project ........................................................................................................

    @ApiOperation(value = "View Project", notes = "Returns the project with the specified id.", position = 1)
    @RequestMapping(value = "/{id}", method = RequestMethod.GET)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public Project getProject(@ApiParam(name = "id", value = "The id of the project.") @PathVariable("id") final String id) {

        // An id with no "--" separator becomes an empty string, and that empty string is what the
        // service then looks up.
        final String convertedProjectId = convertFromUrlProjectId(id);

        final Project project = new Project();
        // Both linkers get a null sort, because this endpoint takes no sort parameter.
        final ProjectService service = new ProjectService(portalEngine,
                new ProjectConverter(resourceFactory, new ProjectLinker(null)),
                new MetadataConverter(commCacheFactory, resourceFactory, new MetadataLinker()),
                new ProjectLinker(null),
                paginatorFactory);

        service.getProject(project, convertedProjectId);
        return project;
    }

    // Metadata .......................................................................................................

    @ApiOperation(value = "View Project Metadata", notes = "Returns the metadata of the project with the specified id.", position = 2)
    @RequestMapping(value = "/{id}/metadata", method = RequestMethod.GET)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public Metadata getProjectMetadata(@ApiParam(name = "id", value = "The id of the project.") @PathVariable("id") final String id) {

        final String convertedProjectId = convertFromUrlProjectId(id);

        final Metadata projectMetadata = new Metadata();
        // This service differs from the other handlers' only in adding a WebserviceLinker to the
        // metadata converter.
        final ProjectService service = new ProjectService(portalEngine,
                new ProjectConverter(resourceFactory, new ProjectLinker(null)),
                new MetadataConverter(commCacheFactory, resourceFactory, new MetadataLinker(), new WebserviceLinker()),
                new ProjectLinker(null),
                paginatorFactory);

        service.getProjectMetadata(projectMetadata, convertedProjectId);
        return projectMetadata;

    }

    /**
     * Turns a url project id of the form "name--version" into "name:version".
     */
    private static String convertFromUrlProjectId(final String urlProjectId) {
        // Null or empty input yields "" instead of throwing.
        if (urlProjectId == null || urlProjectId.isEmpty()) {
            return "";
        }

        // lastIndexOf splits at the final "--", so only that one becomes the colon. For
        // "demo--1.0" it finds index 4 and gives "demo:1.0"; for "my--app--2" it finds index 7 and
        // gives "my--app:2".
        final int versionSeparatorIndex = urlProjectId.lastIndexOf("--");

        if (versionSeparatorIndex == -1) {
            return "";
        }

        // The +2 skips both separator characters. An id that ends in "--", such as "demo--", gives
        // "demo:" with an empty version.
        return urlProjectId.substring(0, versionSeparatorIndex) + ":"
                + urlProjectId.substring(versionSeparatorIndex + 2);
    }

    /**
     * Looks for the {@link IxmeviaXmlWebApplicationContext} and creates a
     * {@link AnnotatedConnectionManagerFactory} for that.
     *
     * @param event {@link ContextRefreshedEvent}
     */
    @Override
    public void onApplicationEvent(final ContextRefreshedEvent event) {
        // Refresh events from any context reach this listener; only a refresh whose parent is the
        // Ixmevia XML context replaces the factory, and a later matching refresh overwrites it.
        final ApplicationContext context = event.getApplicationContext();
        // getParent returns null for a root context; instanceof is then false, so a root refresh
        // leaves the factory as it was.
        final ApplicationContext parent = context.getParent();
        if (parent instanceof IxmeviaXmlWebApplicationContext) {
            // The factory is built from the parent context, not from the child context whose
            // refresh fired the event.
            this.commCacheFactory = new AnnotatedConnectionManagerFactory(parent);
        }
    }
}
