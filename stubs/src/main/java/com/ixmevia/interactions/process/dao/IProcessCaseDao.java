/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.dao;

import com.ixmevia.interactions.foundation.GUID;
import com.ixmevia.interactions.foundation.IValue;
import com.ixmevia.interactions.foundation.text.IMultilingualText;
import com.ixmevia.interactions.foundation.types.DateTimeValue;
import com.ixmevia.interactions.portal.ApplicationID;
import com.ixmevia.interactions.process.TaskStatusType;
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
 * Storage of process cases, tasks, case data and case events.
 */
public interface IProcessCaseDao {

    /** Null when there is no case with this id. */
    ICaseModel getCase(long caseId);

    ICaseModel[] findCases(CaseCriteria caseFilter, TaskCriteria taskFilter);

    long[] findCaseIds(CaseCriteria caseFilter, TaskCriteria taskFilter);

    ICaseModel createCase(String name, String appId, CaseStatusType status, String lockedBy, IMultilingualText displayName);

    ICaseModel updateCase(long id, CaseStatusType status, String lockedBy);

    ICaseModel updateCaseDisplayName(long id, IMultilingualText displayName);

    ITaskModel updateTaskDisplayName(long taskId, IMultilingualText displayName);

    void deleteCase(long id);

    /** Null when there is no task with this id. */
    ITaskModel getTask(long id);

    ITaskModel[] findTasks(TaskCriteria taskFilter);

    ITaskModel[] getTasksForCase(long caseId);

    ITaskModel[] getChildTasks(long parentTaskId);

    ITaskQueryResult[] findExtendedTasks(TaskCriteria taskFilter);

    ICaseQueryResult[] findExtendedCases(CaseCriteria caseFilter);

    @SuppressWarnings("rawtypes")
    ITaskModel createTask(long caseId, Long parentId, String name, TaskType type, TaskStatusType status, IAssigneeInfo assignee, GUID nodeId, DateTimeValue startDate, DateTimeValue timeoutDate, DateTimeValue dueDate, String exitState, String eventName, boolean isConditional, boolean isRequired, Integer priority, DateTimeValue lastPriorityCheck, HashMap properties, String[] unauthorizedUserIds, IMultilingualText displayName);

    ITaskModel updateTask(long taskId, TaskStatusType status, IAssigneeInfo assignee, DateTimeValue timeoutDate, String exitState, String executedBy, Integer priority, DateTimeValue lastPriorityCheck);

    ITaskModel updateTask(long taskId, TaskStatusType status, IAssigneeInfo assignee, DateTimeValue timeoutDate, String exitState, String executedBy, boolean isRequired, Integer priority, DateTimeValue lastPriorityCheck, IMultilingualText displayName);

    ITaskModel updatePriority(long taskId, Integer priority, DateTimeValue lastPriorityCheck);

    ITaskModel updateLastPriorityCheck(long taskId, DateTimeValue lastPriorityCheck);

    ITaskModel updateTaskUnauthorizedUsers(long taskId, String[] unauthorizedUsers);

    ICaseDataInstance[] getInstancesForCase(long caseId);

    ICaseDataInstance[] getInstancesForCases(long[] caseIds);

    ICaseDataInstance createInstance(long caseId, String entityName, GUID instanceId, String instanceName);

    void deleteInstance(long instanceId);

    ICaseDataValue[] getValuesForCase(long caseId);

    ICaseDataValue[] getValuesForInstances(long[] instanceIds);

    ICaseDataValue createValue(long instanceId, String attributeName, IValue attrValue);

    ICaseDataValue updateValue(long instanceId, String attributeName, IValue attrValue);

    void deleteValue(long instanceId, String attributeName);

    @SuppressWarnings("rawtypes")
    ICaseEventModel createEvent(ApplicationID appId, String name, Long caseId, Long taskId, CaseEventType type, CaseEventStatusType status, Date timestamp, String originator, Map content);

    ICaseEventModel replayEvent(ICaseEventModel original, Long caseId, String user);

    void deleteBroadcastEvents();

    ICaseEventModel findTimerEvent(Long caseId, Long taskId);

    void setCaseEventStatus(ICaseEventModel caseEvent, CaseEventStatusType status);

    /** Null when there is no event with this id. */
    ICaseEventModel findCaseEventById(Long eventId);

    ICaseEventModel[] findCaseEventsByCriteria(CaseEventCriteria criteria);

    ICaseEventModel[] findDelayedEvents(long caseId);

    void delayEvent(long caseId, long eventId);

    void clearDelayedEvent(long caseId, long eventId);

    ICaseEventModel[] findAllCaseEvents();

    TaskViewResult findByCriteria(TaskViewCriteria criteria);

    CaseViewResult findByCriteria(CaseViewCriteria criteria);
}
