/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.dao.impl;

import com.ixmevia.interactions.foundation.GUID;
import com.ixmevia.interactions.foundation.IValue;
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
 * The engine's in-memory case storage (used by the web InMemoryCaseDao). Storing and querying
 * cases is engine work that the stand-in does not do.
 */
public class MemoryCaseDao implements IProcessCaseDao {

    @Override
    public ICaseModel getCase(long caseId) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public ICaseModel[] findCases(CaseCriteria caseFilter, TaskCriteria taskFilter) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public long[] findCaseIds(CaseCriteria caseFilter, TaskCriteria taskFilter) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public ICaseModel createCase(String name, String appId, CaseStatusType status, String lockedBy, IMultilingualText displayName) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public ICaseModel updateCase(long id, CaseStatusType status, String lockedBy) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public ICaseModel updateCaseDisplayName(long id, IMultilingualText displayName) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public ITaskModel updateTaskDisplayName(long taskId, IMultilingualText displayName) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public void deleteCase(long id) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public ITaskModel getTask(long id) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public ITaskModel[] findTasks(TaskCriteria taskFilter) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public ITaskModel[] getTasksForCase(long caseId) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public ITaskModel[] getChildTasks(long parentTaskId) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public ITaskQueryResult[] findExtendedTasks(TaskCriteria taskFilter) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public ICaseQueryResult[] findExtendedCases(CaseCriteria caseFilter) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @SuppressWarnings("rawtypes")
    @Override
    public ITaskModel createTask(long caseId, Long parentId, String name, TaskType type, TaskStatusType status, IAssigneeInfo assignee, GUID nodeId, DateTimeValue startDate, DateTimeValue timeoutDate, DateTimeValue dueDate, String exitState, String eventName, boolean isConditional, boolean isRequired, Integer priority, DateTimeValue lastPriorityCheck, HashMap properties, String[] unauthorizedUserIds, IMultilingualText displayName) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public ITaskModel updateTask(long taskId, TaskStatusType status, IAssigneeInfo assignee, DateTimeValue timeoutDate, String exitState, String executedBy, Integer priority, DateTimeValue lastPriorityCheck) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public ITaskModel updateTask(long taskId, TaskStatusType status, IAssigneeInfo assignee, DateTimeValue timeoutDate, String exitState, String executedBy, boolean isRequired, Integer priority, DateTimeValue lastPriorityCheck, IMultilingualText displayName) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public ITaskModel updatePriority(long taskId, Integer priority, DateTimeValue lastPriorityCheck) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public ITaskModel updateLastPriorityCheck(long taskId, DateTimeValue lastPriorityCheck) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public ITaskModel updateTaskUnauthorizedUsers(long taskId, String[] unauthorizedUsers) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public ICaseDataInstance[] getInstancesForCase(long caseId) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public ICaseDataInstance[] getInstancesForCases(long[] caseIds) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public ICaseDataInstance createInstance(long caseId, String entityName, GUID instanceId, String instanceName) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public void deleteInstance(long instanceId) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public ICaseDataValue[] getValuesForCase(long caseId) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public ICaseDataValue[] getValuesForInstances(long[] instanceIds) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public ICaseDataValue createValue(long instanceId, String attributeName, IValue attrValue) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public ICaseDataValue updateValue(long instanceId, String attributeName, IValue attrValue) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public void deleteValue(long instanceId, String attributeName) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @SuppressWarnings("rawtypes")
    @Override
    public ICaseEventModel createEvent(ApplicationID appId, String name, Long caseId, Long taskId, CaseEventType type, CaseEventStatusType status, Date timestamp, String originator, Map content) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public ICaseEventModel replayEvent(ICaseEventModel original, Long caseId, String user) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public void deleteBroadcastEvents() {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public ICaseEventModel findTimerEvent(Long caseId, Long taskId) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public void setCaseEventStatus(ICaseEventModel caseEvent, CaseEventStatusType status) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public ICaseEventModel findCaseEventById(Long eventId) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public ICaseEventModel[] findCaseEventsByCriteria(CaseEventCriteria criteria) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public ICaseEventModel[] findDelayedEvents(long caseId) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public void delayEvent(long caseId, long eventId) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public void clearDelayedEvent(long caseId, long eventId) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public ICaseEventModel[] findAllCaseEvents() {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public TaskViewResult findByCriteria(TaskViewCriteria criteria) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public CaseViewResult findByCriteria(CaseViewCriteria criteria) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }
}
