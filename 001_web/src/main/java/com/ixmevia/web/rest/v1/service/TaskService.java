package com.ixmevia.web.rest.v1.service;

import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.foundation.types.BooleanValue;
import com.ixmevia.interactions.foundation.types.DateTimeValue;
import com.ixmevia.interactions.foundation.types.IntegerValue;
import com.ixmevia.interactions.foundation.types.StringValue;
import com.ixmevia.interactions.portal.ApplicationID;
import com.ixmevia.interactions.portal.IPortalEngine;
import com.ixmevia.interactions.process.IProcessEngine;
import com.ixmevia.interactions.process.ProcessException;
import com.ixmevia.interactions.process.TaskStatusType;
import com.ixmevia.interactions.process.dao.ICaseModel;
import com.ixmevia.interactions.process.dao.ITaskModel;
import com.ixmevia.interactions.process.dao.ITaskQueryResult;
import com.ixmevia.interactions.process.exception.OpenProcessTaskException;
import com.ixmevia.interactions.process.exception.UnknownProcessCaseException;
import com.ixmevia.interactions.process.exception.UnknownProcessTaskException;
import com.ixmevia.interactions.process.impl.ProcessCaseRepository;
import com.ixmevia.interactions.process.search.TaskCriteria;
import com.ixmevia.interactions.project.IUserData;
import com.ixmevia.web.rest.v1.converter.IDateConverter;
import com.ixmevia.web.rest.v1.converter.IResourceConverter;
import com.ixmevia.web.rest.v1.exception.InvalidParameterException;
import com.ixmevia.web.rest.v1.exception.ResourceNotFoundException;
import com.ixmevia.web.rest.v1.exception.RestException;
import com.ixmevia.web.rest.v1.exception.UnauthorizedUserException;
import com.ixmevia.web.rest.v1.linker.IResourceLinker;
import com.ixmevia.web.rest.v1.paginator.IPaginator;
import com.ixmevia.web.rest.v1.paginator.PaginatorFactory;
import com.ixmevia.web.rest.v1.resource.IPagedObject;
import com.ixmevia.web.rest.v1.resource.ITask;
import com.ixmevia.web.rest.v1.resource.ResourceFilter;
import com.ixmevia.web.rest.v1.sorter.SorterFactory;
import com.ixmevia.web.rest.v1.sorter.impl.TaskComparator;

import java.util.ArrayList;
import java.util.List;

/**
 * Each factory method fills only the collaborators its use needs: forPaged has a linker and
 * paginator but no portal engine, forSingle has neither, and forUpdate has the portal engine only.
 * Calling getTasks on an instance from forSingle or forUpdate fails on the null paginator or
 * linker and surfaces as an internal error.
 */
public class TaskService extends AbstractProcessService {

    private static final String NAME = "name";
    private static final String DUE_DATE = "dueDate";
    private static final String EVENT_NAME = "eventName";
    private static final String REQUIRED = "required";
    private static final String PRIORITY = "priority";
    private static final String START_DATE = "startDate";
    private static final String STATUS = "status";
    private static final String TIMEOUT_DATE = "timeOutDate";
    private static final String CASE_ID = "caseId";
    private static final String TYPE = "type";

    private IResourceLinker<ITask> linker;
    private IResourceConverter<ITaskModel, ITask> converter;
    private PaginatorFactory paginatorFactory;
    private IPortalEngine portalEngine;

    private TaskService(ProcessCaseRepository repository, IResourceConverter<ITaskModel, ITask> converter,
                       IDateConverter dateConverter, IResourceLinker<ITask> linker,
                       PaginatorFactory paginatorFactory) {
        super(repository, dateConverter);
        this.converter = converter;
        this.linker = linker;
        this.paginatorFactory = paginatorFactory;
    }

    private TaskService(ProcessCaseRepository repository, IResourceConverter<ITaskModel, ITask> converter,
                       IDateConverter dateConverter) {
        super(repository, dateConverter);
        this.converter = converter;
    }

    private TaskService(ProcessCaseRepository repository, IPortalEngine portalEngine, IResourceConverter<ITaskModel, ITask> converter, IDateConverter dateConverter) {
        super(repository, dateConverter);
        this.portalEngine = portalEngine;
        this.converter = converter;
    }

    public static TaskService forPaged(ProcessCaseRepository repository, IResourceConverter<ITaskModel, ITask> converter,
                                      IDateConverter dateConverter, IResourceLinker<ITask> linker,
                                      PaginatorFactory paginatorFactory) {
        return new TaskService(repository, converter, dateConverter, linker, paginatorFactory);
    }

    public static TaskService forSingle(ProcessCaseRepository repository,
                                        IResourceConverter<ITaskModel, ITask> converter,
                                        IDateConverter dateConverter) {
        return new TaskService(repository, converter, dateConverter);
    }

    public static TaskService forUpdate(ProcessCaseRepository repository, IPortalEngine portalEngine,
                                        IResourceConverter<ITaskModel, ITask> converter,
                                        IDateConverter dateConverter) {
        return new TaskService(repository, portalEngine, converter, dateConverter);
    }

    /***
     * Service method that retrieves a list of Tasks satisfying the given filter criteria.
     *
     * If no filter is provided, the list of all Task models will be retrieved from the process engine and eventually
     * sorted and paginated according to the respective input parameters.
     *
     * @param pagedObject The IPagedObject object containing the paged list of Tasks satisfying the given criteria
     *                    (if any).
     * @param page The number of the requested result page.
     * @param pageSize The expected page size.
     * @param sort String parameter used for sorting the list of resources.
     * @param attributes The attributes that will be filled for all the Task resources from the given list.
     * @param resourceFilters List of filter objects containing the filter conditions on which this query operates.
     * @param includeAll Boolean parameter. If TRUE will add all the attributes of the Task resources.
     */
    public void getTasks(IPagedObject<ITask> pagedObject, Integer page, Integer pageSize,
                         String sort, String attributes, List<ResourceFilter> resourceFilters, boolean includeAll) {
        try {
            // retrieve the list of ITaskModel objects, to be eventually filtered
            List<ITaskModel> taskModels = new ArrayList<>();
            TaskCriteria criteria = new TaskCriteria();
            addFilter(criteria, resourceFilters);
            // Filters become criteria for the repository query, so filtering happens before
            // conversion, sorting and paging.
            ITaskQueryResult[] taskQueryResults = repository.getExtendedTasks(criteria);
            for (ITaskQueryResult queryResult : taskQueryResults) {
                taskModels.add(queryResult.getTaskModel());
            }

            // convert the list of ITaskModel objects to resources
            List<ITask> tasks = converter.convert(taskModels);

            // sort the list of ITask resources
            tasks = SorterFactory.fromSortString(sort, new TaskComparator()).sort(tasks);
            // paginate the list of ITask resources
            IPaginator<ITask> paginator = paginatorFactory.createFilteringPaginatorFor(tasks, page, pageSize);
            // Attributes are filled only for the items on the returned page, not for the whole
            // result list.
            paginator.paginateList(pagedObject);

            // add attributes to the list of ITask resources according to the provided parameters
            fillAttributes(pagedObject.getItems(), getIncluded(attributes), includeAll);
            // add self Link to the list of ITask resources and pagination links, if available
            linker.link(pagedObject, paginator);
        }
        catch (RestException e){
            throw e;
        } catch (Exception e) {
            throw new RestException("internal error", e);
        }
    }

    /***
     * Service method that creates a Task resource for the given process Task identifier.
     *
     * @param task ITask resource to be completed.
     * @param taskId Long value identifying the Task model for which data is retrieved.
     * @param attributes The attributes that will be filled for the Task resource.
     * @param includeAll Boolean parameter. If TRUE will add all the attributes of the Task resource.
     */
    public void getTask(ITask task, long taskId, String attributes, boolean includeAll) {
        try {
            // retrieve the ITaskModel object
            ITaskModel taskModel = repository.getTask(taskId);
            if (taskModel == null) {
                throw new ResourceNotFoundException("Task with id = '" + taskId + "' was not found.");
            }

            // convert the ITaskModel to a ITask resource
            converter.convert(taskModel, task);

            // add attributes to the ITask resource according to the provided parameters
            fillAttributes(task, getIncluded(attributes), includeAll);
        }
        catch (RestException e){
            throw e;
        } catch (Exception e) {
            throw new RestException("internal error", e);
        }
    }

    /***
     * Service method that updates the Task resource corresponding to the given identifier.
     *
     * @param task ITask resource to be updated.
     * @param taskId Long value identifying the Task model for which data is changed.
     * @param userData The IUserData associated with the current request.
     */
    public void updateTask(ITask task, long taskId, IUserData userData) {
        //  task ID validation
        if (taskId != task.getTaskId()) {
            throw new InvalidParameterException("Parameter 'taskId' is different from the id of the Task resource");
        }
        // user data validation
        if (userData == null) {
            throw new UnauthorizedUserException("Invalid username and/or password");
        }

        // The only allowed change is to OPEN. valueOf throws IllegalArgumentException for an
        // unknown status name and NullPointerException for a null one, and either ends up as an
        // internal error below.
        try {
            // status validation
            TaskStatusType newStatus = TaskStatusType.valueOf(task.getStatus());
            if (!TaskStatusType.OPEN.equals(newStatus)) {
                throw new InvalidParameterException("Invalid task status " + newStatus + ", expected " + TaskStatusType.OPEN);
            }

            // retrieve the ITaskModel object
            ITaskModel taskModel = repository.getTask(taskId);

            if (taskModel == null) {
                throw new ResourceNotFoundException("Task with id = '" + taskId + "' was not found.");
            }

            // The case is loaded to find which application owns the task, because the reopen must
            // go through that application's process engine.
            ICaseModel caseModel = repository.getCase(taskModel.getCaseId());

            if (caseModel == null) {
                throw new ResourceNotFoundException("Process case  with id = '" + taskModel.getCaseId() + "' was not found.");
            }

            // Needs the portal engine, so this method works only on an instance from forUpdate.
            IProcessEngine processEngine = portalEngine.getApplication(ApplicationID.valueOf(caseModel.getApplicationId())).getProcessEngine();
            processEngine.reopenTask(taskId, userData);

        }
        catch (UnknownProcessCaseException e) {
            throw new ResourceNotFoundException(e.getMessage(), e);
        }
        catch (UnknownProcessTaskException e) {
            throw new ResourceNotFoundException(e.getMessage(), e);
        }
        catch (OpenProcessTaskException e) {
            // An OpenProcessTaskException is reported as a client error rather than an internal
            // one.
            throw new InvalidParameterException(e.getMessage(), e);
        }
        catch (ProcessException e) {
            throw new RestException(e.getMessage(), e);
        }
        catch (RestException e) {
            throw e;
        }
        catch (Exception e) {
            throw new RestException("internal error", e);
        }
    }

    /**
     * Each known property name adds a condition to the matching criteria filter. Unknown property
     * names are skipped without error, and a null filter list throws on iteration.
     */
    private void addFilter(TaskCriteria taskCriteria, List<ResourceFilter> resourceFilters) {
        for (ResourceFilter filter : resourceFilters) {
            if (StringUtil.equal(filter.getPropertyName(), NAME)) {
                taskCriteria.setNameFilter().addCondition(new StringValue(filter.getPropertyValue()), filter.getOperator());
            } else if (StringUtil.equal(filter.getPropertyName(), STATUS)) {
                taskCriteria.setStatusFilter().addCondition(new StringValue(filter.getPropertyValue()), filter.getOperator());
            } else if (StringUtil.equal(filter.getPropertyName(), EVENT_NAME)) {
                taskCriteria.setEventNameFilter().addCondition(new StringValue(filter.getPropertyValue()), filter.getOperator());
            } else if (StringUtil.equal(filter.getPropertyName(), PRIORITY)) {
                // A priority or case id value that is not a whole number throws
                // NumberFormatException, which getTasks reports as an internal error.
                taskCriteria.setPriorityFilter().addCondition(new IntegerValue(Long.parseLong(filter.getPropertyValue())), filter.getOperator());
            } else if (StringUtil.equal(filter.getPropertyName(), CASE_ID)) {
                taskCriteria.setCaseIdFilter().addCondition(new IntegerValue(Long.parseLong(filter.getPropertyValue())), filter.getOperator());
            } else if (StringUtil.equal(filter.getPropertyName(), DUE_DATE)) {
                taskCriteria.setDueDateFilter().addCondition(new DateTimeValue(this.dateConverter.convert(filter.getPropertyValue())), filter.getOperator());
            } else if (StringUtil.equal(filter.getPropertyName(), START_DATE)) {
                taskCriteria.setStartDateFilter().addCondition(new DateTimeValue(this.dateConverter.convert(filter.getPropertyValue())), filter.getOperator());
            } else if (StringUtil.equal(filter.getPropertyName(), TIMEOUT_DATE)) {
                taskCriteria.setTimeoutDateFilter().addCondition(new DateTimeValue(this.dateConverter.convert(filter.getPropertyValue())), filter.getOperator());
            } else if (StringUtil.equal(filter.getPropertyName(), REQUIRED)) {
                // Boolean.valueOf treats any text other than "true", in any case, as false, so a
                // mistyped value filters on false instead of failing.
                taskCriteria.setRequiredFilter().addCondition(new BooleanValue(Boolean.valueOf(filter.getPropertyValue()).booleanValue()), filter.getOperator());
            } else if (StringUtil.equal(filter.getPropertyName(), TYPE)) {
                taskCriteria.setTypeFilter().addCondition(new StringValue(filter.getPropertyValue()), filter.getOperator());
            }
        }
    }
}
