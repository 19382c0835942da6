/*
 * Exposes tasks over REST: a filtered, sorted, paged list; a single task; a task update; and a
 * task's custom fields. Every handler runs its TaskService call inside a work unit handed to the
 * injected transactional executor. The anonymous unit writes into a result object created outside
 * it, and the handler reads that object once submit returns. TaskService is built for each call
 * through forPaged, forSingle or forUpdate, each given the shared repository and date converter
 * and a converter over the shared resource factory. An update is applied in one work unit, and the
 * task is then reloaded in a second unit whose result becomes the response.
 */
package com.ixmevia.web.rest.v1.controller;

import com.ixmevia.interactions.portal.IPortalEngine;
import com.ixmevia.interactions.process.dao.IProcessCaseDao;
import com.ixmevia.interactions.process.impl.ProcessCaseRepository;
import com.ixmevia.interactions.project.IUserData;
import com.ixmevia.web.executor.ITypedWorkUnit;
import com.ixmevia.web.executor.IWorkUnit;
import com.ixmevia.web.executor.IWorkUnitExecutor;
import com.ixmevia.web.rest.v1.converter.IDateConverter;
import com.ixmevia.web.rest.v1.converter.TaskConverter;
import com.ixmevia.web.rest.v1.converter.impl.DateConverter;
import com.ixmevia.web.rest.v1.converter.impl.PagedObjectConverter;
import com.ixmevia.web.rest.v1.exception.ResourceNotFoundException;
import com.ixmevia.web.rest.v1.exception.RestException;
import com.ixmevia.web.rest.v1.linker.IResourceLinker;
import com.ixmevia.web.rest.v1.linker.impl.TaskLinker;
import com.ixmevia.web.rest.v1.paginator.PaginatorFactory;
import com.ixmevia.web.rest.v1.resource.IResourceFactory;
import com.ixmevia.web.rest.v1.resource.ITask;
import com.ixmevia.web.rest.v1.resource.ResourceFilter;
import com.ixmevia.web.rest.v1.resource.impl.PagedObject;
import com.ixmevia.web.rest.v1.resource.impl.PagedTasks;
import com.ixmevia.web.rest.v1.resource.impl.ResourceFactory;
import com.ixmevia.web.rest.v1.resource.impl.Task;
import com.ixmevia.web.rest.v1.service.TaskService;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.context.request.WebRequest;

/**
 * Provides access to tasks over a REST api.
 *
 */
@Api(value = "Tasks", description = "Responsible for operations on tasks", position = 6)
@Controller
@RequestMapping(value = TaskRestController.MAPPING, produces = "application/json")
public class TaskRestController extends AbstractRestController {
    public static final String NAME = "tasks";
    /**
     * Resolves to "/tasks"; single-task routes add the numeric id as "/tasks/{taskId}".
     */
    public static final String MAPPING = "/" + NAME;

    /**
     * Initializes all required controller properties.
     */
    @Autowired
    public TaskRestController(@Qualifier("configurableProcessCaseDao") final IProcessCaseDao dao, final IPortalEngine portalEngine,
            @Qualifier("TransactionalWorkUnitExecutor") final IWorkUnitExecutor executor) {
        // The repository wraps the injected case DAO once and is shared by all requests, as are
        // the paginator factory and date converter created here.
        this.paginatorFactory = new PaginatorFactory(DEFAULT_PAGE_NUMBER, DEFAULT_PAGE_SIZE);
        this.repository = new ProcessCaseRepository(dao);
        this.executor = executor;
        this.dateConverter = new DateConverter();
        this.portalEngine = portalEngine;
    }

    final PaginatorFactory paginatorFactory;
    final ProcessCaseRepository repository;
    /**
     * This initializer runs before the constructor body, even though it is declared below the
     * constructor, so resourceFactory is set before any handler can use it.
     */
    final IResourceFactory resourceFactory = new ResourceFactory();
    final IDateConverter dateConverter;
    private final IWorkUnitExecutor executor;
    final IPortalEngine portalEngine;

    @ApiOperation(value = "List Tasks", notes = "Returns a paged list of available tasks.", position = 0)
    @RequestMapping(method = RequestMethod.GET)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public PagedTasks getTasks(final WebRequest request,
                               @ApiParam(name = "page", value = "The page number.") @RequestParam(required = false) final Integer page,
                               @ApiParam(name = "pageSize", value = "The items per page.") @RequestParam(required = false) final Integer pageSize,
                               @ApiParam(name = "sort", value = "The properties to sort on (comma separated).") @RequestParam(required = false) final String sort,
                               @ApiParam(name = "attributes", value = "The case attributes to include (comma separated).") @RequestParam(required = false) final String attributes,
                               @ApiParam(name = "customFields", value = "The custom fields to include (comma separated).") @RequestParam(required = false) final String customFields) {

        final PagedObject<ITask> pagedTasks = new PagedObject<ITask>();
        // These names are this handler's own parameters, so getFilters is told to leave them out
        // and they are not turned into task filters.
        final List<String> exclude = Arrays.asList("page", "pageSize", "sort", "attributes", "customFields");
        final List<ResourceFilter> filters = getFilters(request, exclude);

        // One linker is shared by the converter and the service, so both see the same sort,
        // attributes, custom fields and filter string.
        final IResourceLinker<ITask> linker = new TaskLinker(sort, attributes, customFields, getFiltersAsString());
        // pagedTasks is filled inside the work unit and read on the line after submit, so this
        // depends on the unit having run by the time submit returns.
        executor.submit(new IWorkUnit() {
            @Override
            public void execute() {
                // The final false is passed unchanged to getTasks. Locals used inside the
                // anonymous class are declared final so that it can capture them.
                TaskService.forPaged(repository, new TaskConverter(resourceFactory, linker, customFields), dateConverter, linker, paginatorFactory)
                .getTasks(pagedTasks, page, pageSize, sort, attributes, filters, false);
            }
        });
        return PagedObjectConverter.convert(pagedTasks, new PagedTasks());
    }

    @ApiOperation(value = "View Task", notes = "Returns the task with the specified id.", position = 1)
    @RequestMapping(value = "/{taskId}", method = RequestMethod.GET)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public Task getTask(@ApiParam(name = "taskId", value = "The id of the task.") @PathVariable("taskId") final long taskId,
                        @ApiParam(name = "attributes", value = "The case attributes to included (comma separated).") @RequestParam(required = false) final String attributes,
                        @ApiParam(name = "customFields", value = "The custom fields to include (comma separated).") @RequestParam(required = false) final String customFields) {
        // taskId is bound as a long, so a path segment that is not a number fails binding before
        // this body runs.
        final Task task = new Task();

        // Built only from attributes and customFields; no sort or filter applies to a single task.
        final IResourceLinker<ITask> linker = new TaskLinker(attributes, customFields);
        executor.submit(new IWorkUnit() {
            @Override
            public void execute() {
                TaskService.forSingle(repository, new TaskConverter(resourceFactory, linker, customFields), dateConverter).getTask(task, taskId, attributes, false);
            }
        });

        return task;
    }

    @ApiOperation(value = "Update Task", notes = "Updates the task with the specified id. "
            + "Currently it is only possible to change the status property from started to open.", position = 2)
    @RequestMapping(value = "/{taskId}", method = RequestMethod.PUT, consumes = "application/json")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public ResponseEntity<Task> updateTask(@ApiParam(name = "taskId", value = "The id of the task.") @PathVariable("taskId") final long taskId,
                                           @ApiParam(name = "task", value = "The task object.") @RequestBody final Task task) {
        // The update uses the no-argument TaskLinker and a converter with null custom fields, and
        // the reload below reuses the same linker.
        final IResourceLinker<ITask> linker = new TaskLinker();
        // The user is looked up here, outside the work unit, and captured by it.
        final IUserData userData = getUser();
        executor.submit(new IWorkUnit() {
            @Override
            public void execute() {
                // Applies the request body to the stored task through the portal engine, on behalf
                // of the user captured above.
                TaskService.forUpdate(repository, portalEngine, new TaskConverter(resourceFactory, linker, null), dateConverter).
                updateTask(task, taskId, userData);
            }
        });

        // A second, typed unit reloads the task into the same object that carried the request
        // body, so the response shows the state stored after the update. The value this unit
        // returns is what submit hands back, and the method returns it.
        return executor.submit(new ITypedWorkUnit<ResponseEntity<Task>>() {
            @Override
            public ResponseEntity<Task> execute() {
                try {
                    // The reload passes null attributes, and its converter has null custom fields.
                    TaskService.forSingle(repository, new TaskConverter(resourceFactory, linker, null), dateConverter).getTask(task, taskId, null, false);
                    return new ResponseEntity<Task>(task, HttpStatus.OK);
                } catch (final ResourceNotFoundException e) {
                    // The task does not exist any more
                    return new ResponseEntity<Task>(HttpStatus.NO_CONTENT);
                } catch (final Exception e) {
                    // Any other failure is wrapped in a RestException that names the task id and
                    // keeps the original exception as its cause.
                    throw new RestException("Error retrieving task " + taskId + " after it was reopened", e);
                }
            }
        });
    }

    @ApiOperation(value = "View Task Custom Fields", notes = "Returns the custom fields of the task with the specified id.")
    @RequestMapping(value = "/{taskId}/customFields", method = RequestMethod.GET)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public Map<String, String> getCustomFields(@ApiParam(name = "taskId", value = "The id of the task.") @PathVariable("taskId") final long taskId) {

        // Only the customFields map of this task is returned; the rest of the loaded resource is
        // discarded.
        final Task task = new Task();
        final IResourceLinker<ITask> linker = new TaskLinker();

        executor.submit(new IWorkUnit() {
            @Override
            public void execute() {
                // Passes "*" as the custom-field selection, where getTask passes the caller's
                // value and updateTask passes null.
                TaskService.forSingle(repository, new TaskConverter(resourceFactory, linker, "*"), dateConverter).getTask(task, taskId, null, false);
            }
        });

        // Read once submit has returned, in the same way the other handlers read their results.
        return task.getCustomFields();
    }
}
