/*
 * Implements IProcessCaseDao by forwarding each call unchanged to one wrapped IProcessCaseDao held
 * in a single field. Subclasses install the target through setDelegate, as
 * ConfigurableProcessCaseDao does after choosing a bean and InMemoryCaseDao does with a fresh
 * MemoryCaseDao. Each forwarding method fetches the target through delegate(). So calling a DAO
 * method before a target is set throws InvalidStateException rather than NullPointerException, and
 * a replaced target takes effect from the next call. Arguments, return values and exceptions pass
 * through untouched; this class adds no caching, conversion or checks of its own.
 */
package com.ixmevia.web.config.process;

import com.ixmevia.interactions.foundation.GUID;
import com.ixmevia.interactions.foundation.IValue;
import com.ixmevia.interactions.foundation.exception.InvalidArgumentException;
import com.ixmevia.interactions.foundation.exception.InvalidStateException;
import com.ixmevia.interactions.foundation.text.IMultilingualText;
import com.ixmevia.interactions.foundation.types.DateTimeValue;
import com.ixmevia.interactions.portal.ApplicationID;
import com.ixmevia.interactions.process.TaskStatusType;
import com.ixmevia.interactions.process.dao.CaseEventStatusType;
import com.ixmevia.interactions.process.dao.CaseEventType;
import com.ixmevia.interactions.process.dao.CaseStatusType;
import com.ixmevia.interactions.process.dao.IAssigneeInfo;
import com.ixmevia.interactions.process.dao.ICaseDataInstance;
import com.ixmevia.interactions.process.dao.ICaseDataValue;
import com.ixmevia.interactions.process.dao.ICaseEventModel;
import com.ixmevia.interactions.process.dao.ICaseModel;
import com.ixmevia.interactions.process.dao.ICaseQueryResult;
import com.ixmevia.interactions.process.dao.IProcessCaseDao;
import com.ixmevia.interactions.process.dao.ITaskModel;
import com.ixmevia.interactions.process.dao.ITaskQueryResult;
import com.ixmevia.interactions.process.dao.TaskType;
import com.ixmevia.interactions.process.dao.dto.CaseViewCriteria;
import com.ixmevia.interactions.process.dao.dto.CaseViewResult;
import com.ixmevia.interactions.process.dao.dto.TaskViewCriteria;
import com.ixmevia.interactions.process.dao.dto.TaskViewResult;
import com.ixmevia.interactions.process.search.CaseCriteria;
import com.ixmevia.interactions.process.search.CaseEventCriteria;
import com.ixmevia.interactions.process.search.TaskCriteria;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * This class is a generic {@link IProcessCaseDao} delegate implementation. It
 * delegates all method calls to the {@link IProcessCaseDao} it holds
 *
 */
public class ProcessCaseDaoDelegate implements IProcessCaseDao {
    
    /**
     * Starts as null and only setDelegate writes it. Because setDelegate refuses null, the field
     * stays non-null once it has been set.
     */
    private IProcessCaseDao delegate;

    /**
     * Store a reference to the delegate
     * @param delegate the delegate
     */
    protected void setDelegate(IProcessCaseDao delegate) {
        // Refusing null here means a null field can only mean "never set", the case that
        // delegate() reports.
        if (delegate == null) {
            throw new InvalidArgumentException("Unable to set empty delegate");
        }
        this.delegate = delegate;
    }
    
    /**
     * Return a reference to the delegate
     * @return The delegate
     */
    protected IProcessCaseDao getDelegate() {
        // Unlike delegate(), this returns null when nothing is set instead of throwing, so
        // toString and subclasses can call it before setup.
        return delegate;
    }
    
    /**
     * Return the delegate or throw an exception if it is not defined
     * @return The delegate
     */
    private IProcessCaseDao delegate() {
        // Checked on every call rather than once, because the field can be set or replaced after
        // construction. getClass() names the runtime subclass in the message, for example
        // ConfigurableProcessCaseDao.
        if (delegate == null) {
            throw new InvalidStateException("Unable to use '"+getClass()+"', no delegate available");
        }
        return delegate;
    }
    
    // Delegated methods

    @Override
    public ICaseModel getCase(long caseId) {
        // From here on each method is a one-line forward. Whatever the delegate returns, null
        // included, is returned as is.
        return delegate().getCase(caseId);
    }

    @Override
    public ICaseModel[] findCases(CaseCriteria caseFilter, TaskCriteria taskFilter) {
        return delegate().findCases(caseFilter, taskFilter);
    }

    @Override
    public long[] findCaseIds(CaseCriteria caseFilter, TaskCriteria taskFilter) {
        return delegate().findCaseIds(caseFilter, taskFilter);
    }

    @Override
    public ICaseModel createCase(String name, String appId, CaseStatusType status, String lockedBy, IMultilingualText displayName) {
        // displayName and the other objects are handed over by reference; nothing is copied here.
        return delegate().createCase(name, appId, status, lockedBy, displayName);
    }

    @Override
    public ICaseModel updateCase(long id, CaseStatusType status, String lockedBy) {
        return delegate().updateCase(id, status, lockedBy);
    }

    @Override
    public ICaseModel updateCaseDisplayName(long id, IMultilingualText displayName) {
        return delegate().updateCaseDisplayName(id, displayName);
    }

    @Override
    public ITaskModel updateTaskDisplayName(long taskId, IMultilingualText displayName) {
        return delegate().updateTaskDisplayName(taskId, displayName);
    }

    @Override
    public void deleteCase(long id) {
        // Void forwards return nothing themselves; a failure reaches the caller only as an
        // exception thrown by the delegate.
        delegate().deleteCase(id);
    }

    @Override
    public ITaskModel getTask(long id) {
        return delegate().getTask(id);
    }

    @Override
    public ITaskModel[] findTasks(TaskCriteria taskFilter) {
        return delegate().findTasks(taskFilter);
    }

    @Override
    public ITaskModel[] getTasksForCase(long caseId) {
        return delegate().getTasksForCase(caseId);
    }

    @Override
    public ITaskModel[] getChildTasks(long parentTaskId) {
        return delegate().getChildTasks(parentTaskId);
    }

    @Override
    public ITaskQueryResult[] findExtendedTasks(TaskCriteria taskFilter) {
        return delegate().findExtendedTasks(taskFilter);
    }

    @Override
    public ICaseQueryResult[] findExtendedCases(CaseCriteria caseFilter) {
        return delegate().findExtendedCases(caseFilter);
    }

    @Override
    public ITaskModel createTask(long caseId, Long parentId, String name, TaskType type, TaskStatusType status, IAssigneeInfo assignee, GUID nodeId, DateTimeValue startDate, DateTimeValue timeoutDate, DateTimeValue dueDate, String exitState, String eventName, boolean isConditional, boolean isRequired, Integer priority, DateTimeValue lastPriorityCheck, HashMap properties, String[] unauthorizedUserIds, IMultilingualText displayName) {
        // All nineteen arguments are passed in the same order. The raw HashMap and the
        // unauthorizedUserIds array reach the delegate as the same references.
        return delegate().createTask(caseId, parentId, name, type, status, assignee, nodeId, startDate, timeoutDate, dueDate, exitState, eventName, isConditional, isRequired, priority, lastPriorityCheck, properties, unauthorizedUserIds, displayName);
    }

    @Override
    public ITaskModel updateTask(long taskId, TaskStatusType status, IAssigneeInfo assignee, DateTimeValue timeoutDate, String exitState, String executedBy, Integer priority, DateTimeValue lastPriorityCheck) {
        // This eight-argument overload calls the delegate's eight-argument updateTask, not the
        // ten-argument form below.
        return delegate().updateTask(taskId, status, assignee, timeoutDate, exitState, executedBy, priority, lastPriorityCheck);
    }

    @Override
    public ITaskModel updateTask(long taskId, TaskStatusType status, IAssigneeInfo assignee, DateTimeValue timeoutDate, String exitState, String executedBy, boolean isRequired, Integer priority, DateTimeValue lastPriorityCheck, IMultilingualText displayName) {
        return delegate().updateTask(taskId, status, assignee, timeoutDate, exitState, executedBy, isRequired, priority, lastPriorityCheck, displayName);
    }

    @Override
    public ITaskModel updatePriority(long taskId, Integer priority,DateTimeValue lastPriorityCheck) {
        // priority is a boxed Integer and passes through without unboxing, so a null value reaches
        // the delegate.
        return delegate().updatePriority(taskId, priority, lastPriorityCheck);
    }

    @Override
    public ITaskModel updateLastPriorityCheck(long taskId, DateTimeValue lastPriorityCheck) {
        return delegate().updateLastPriorityCheck(taskId, lastPriorityCheck);
    }

    @Override
    public ITaskModel updateTaskUnauthorizedUsers(long taskId, String[] unauthorizedUsers) {
        return delegate().updateTaskUnauthorizedUsers(taskId, unauthorizedUsers);
    }

    @Override
    public ICaseDataInstance[] getInstancesForCase(long caseId) {
        return delegate().getInstancesForCase(caseId);
    }

    @Override
    public ICaseDataInstance[] getInstancesForCases(long[] caseIds) {
        // The caseIds array is passed by reference and is not checked here for null or emptiness.
        return delegate().getInstancesForCases(caseIds);
    }

    @Override
    public ICaseDataInstance createInstance(long caseId, String entityName, GUID instanceId, String instanceName) {
        return delegate().createInstance(caseId, entityName, instanceId, instanceName);
    }

    @Override
    public void deleteInstance(long instanceId) {
        delegate().deleteInstance(instanceId);
    }

    @Override
    public ICaseDataValue[] getValuesForCase(long caseId) {
        return delegate().getValuesForCase(caseId);
    }

    @Override
    public ICaseDataValue[] getValuesForInstances(long[] instanceIds) {
        return delegate().getValuesForInstances(instanceIds);
    }

    @Override
    public ICaseDataValue createValue(long instanceId, String attributeName, IValue attrValue) {
        return delegate().createValue(instanceId, attributeName, attrValue);
    }

    @Override
    public ICaseDataValue updateValue(long instanceId, String attributeName, IValue attrValue) {
        return delegate().updateValue(instanceId, attributeName, attrValue);
    }

    @Override
    public void deleteValue(long instanceId, String attributeName) {
        delegate().deleteValue(instanceId, attributeName);
    }

    @Override
    public ICaseEventModel createEvent(ApplicationID appId,String name, Long caseId, Long taskId, CaseEventType type, CaseEventStatusType status, Date timestamp, String originator, Map content) {
        // content is a raw Map and goes through untyped. appId, caseId and taskId are not checked
        // at this level.
        return delegate().createEvent(appId, name, caseId, taskId, type, status, timestamp, originator, content);
    }

    @Override
    public ICaseEventModel replayEvent(ICaseEventModel original, Long caseId, String user) {
        return delegate().replayEvent(original, caseId, user);
    }

    @Override
    public void deleteBroadcastEvents() {
        delegate().deleteBroadcastEvents();
    }

    @Override
    public ICaseEventModel findTimerEvent(Long caseId, Long taskId) {
        return delegate().findTimerEvent(caseId, taskId);
    }

    @Override
    public void setCaseEventStatus(ICaseEventModel caseEvent, CaseEventStatusType status) {
        delegate().setCaseEventStatus(caseEvent, status);
    }

    @Override
    public ICaseEventModel findCaseEventById(Long eventId) {
        return delegate().findCaseEventById(eventId);
    }

    @Override
    public ICaseEventModel[] findCaseEventsByCriteria(CaseEventCriteria criteria) {
        return delegate().findCaseEventsByCriteria(criteria);
    }

    @Override
    public ICaseEventModel[] findDelayedEvents(long caseId) {
        return delegate().findDelayedEvents(caseId);
    }

    @Override
    public void delayEvent(long caseId, long eventId) {
        delegate().delayEvent(caseId, eventId);
    }

    @Override
    public void clearDelayedEvent(long caseId, long eventId) {
        delegate().clearDelayedEvent(caseId, eventId);
    }

    @Override
    public ICaseEventModel[] findAllCaseEvents() {
        return delegate().findAllCaseEvents();
    }

    @Override
    public TaskViewResult findByCriteria(TaskViewCriteria criteria) {
        // The two findByCriteria overloads differ only in the static type of the criteria
        // argument: TaskViewCriteria here and CaseViewCriteria below. Each forwards to the
        // delegate overload of the same type.
        return delegate().findByCriteria(criteria);
    }

    @Override
    public CaseViewResult findByCriteria(CaseViewCriteria criteria) {
        // A caller passing a literal null must cast it, or the call is ambiguous between this
        // overload and the task overload.
        return delegate().findByCriteria(criteria);
    }
}
