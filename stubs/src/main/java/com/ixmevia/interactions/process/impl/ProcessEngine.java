/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.impl;

import com.ixmevia.interactions.foundation.GUID;
import com.ixmevia.interactions.foundation.IValue;
import com.ixmevia.interactions.foundation.text.IMultilingualText;
import com.ixmevia.interactions.foundation.types.DateTimeValue;
import com.ixmevia.interactions.portal.ApplicationID;
import com.ixmevia.interactions.portal.IApplication;
import com.ixmevia.interactions.portal.ds.ProjectModel;
import com.ixmevia.interactions.portal.model.ISolution;
import com.ixmevia.interactions.portal.model.session.PortalSession;
import com.ixmevia.interactions.process.IProcessCase;
import com.ixmevia.interactions.process.IProcessDefinition;
import com.ixmevia.interactions.process.IProcessEngine;
import com.ixmevia.interactions.process.IProcessTask;
import com.ixmevia.interactions.process.IProcessTaskDefinition;
import com.ixmevia.interactions.process.ProcessException;
import com.ixmevia.interactions.process.TaskStatusType;
import com.ixmevia.interactions.process.dao.CaseEventStatusType;
import com.ixmevia.interactions.process.dao.CaseEventType;
import com.ixmevia.interactions.process.dao.CaseStatusType;
import com.ixmevia.interactions.process.dao.IAssigneeInfo;
import com.ixmevia.interactions.process.dao.ICaseDataInstance;
import com.ixmevia.interactions.process.dao.ICaseDataValue;
import com.ixmevia.interactions.process.dao.ICaseEventModel;
import com.ixmevia.interactions.process.dao.ICaseModel;
import com.ixmevia.interactions.process.dao.IProcessCaseDao;
import com.ixmevia.interactions.process.dao.ITaskModel;
import com.ixmevia.interactions.process.dao.TaskType;
import com.ixmevia.interactions.process.exception.OpenProcessTaskException;
import com.ixmevia.interactions.process.exception.ReplayCaseEventException;
import com.ixmevia.interactions.process.exception.UnknownProcessCaseException;
import com.ixmevia.interactions.process.exception.UnknownProcessTaskException;
import com.ixmevia.interactions.process.exception.UnknownTaskException;
import com.ixmevia.interactions.process.search.ConditionOperator;
import com.ixmevia.interactions.process.search.TaskCriteria;
import com.ixmevia.interactions.profile.IProfile;
import com.ixmevia.interactions.project.IUserData;

import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The process engine of one application, over the processes its export declares and a case DAO.
 * <ul>
 * <li>Starting a process's flow in a session starts a case: the case data are the session's
 * values (kept up to date on every page change) and the process's tasks are created open.</li>
 * <li>When that flow ends, a message event named after its exit is recorded in the case. A
 * message event completes the case's open or started tasks that wait for an event of its name; a
 * timer event expires (cancels) the case's open or started task of its name.</li>
 * <li>On every timer tick, each open or started task whose timeout date has passed gets a timer
 * event, which is applied at once.</li>
 * <li>A case is OPEN while it has an open or started task, else CLOSED.</li>
 * </ul>
 */
public class ProcessEngine implements IProcessEngine {

    static final CaseStatusType CASE_OPEN = new CaseStatusType("OPEN");
    static final CaseStatusType CASE_CLOSED = new CaseStatusType("CLOSED");
    static final CaseEventStatusType EVENT_RECEIVED = new CaseEventStatusType("RECEIVED");
    static final CaseEventStatusType EVENT_PROCESSED = new CaseEventStatusType("PROCESSED");

    private final ProjectModel project;
    private final IProcessCaseDao dao;

    public ProcessEngine(ProjectModel project, IProcessCaseDao dao) {
        this.project = project;
        this.dao = dao;
    }

    ProjectModel getProject() {
        return project;
    }

    private ApplicationID applicationId() {
        return project.getApplicationId();
    }

    /** Starts a case when the session starts a process's flow; see the class comment. */
    public void watch(PortalSession session, IUserData user) {
        session.register(new CaseListener(this, session, user));
    }

    /** The process that the flow starts, or null. */
    ProcessModel processStartedBy(String flowName) {
        for (ProcessModel process : project.getProcesses()) {
            if (process.flow.equalsIgnoreCase(flowName)) {
                return process;
            }
        }
        return null;
    }

    /** @return the id of the new case */
    synchronized long startCase(ProcessModel process, Map<String, IValue> data) {
        long caseId = dao.createCase(process.name, applicationId().toString(), CASE_OPEN, null, process.displayName).getId();
        setCaseData(caseId, data);
        DateTimeValue now = DateTimeValue.createNow();
        for (ProcessModel.Task task : process.tasks) {
            dao.createTask(caseId, null, task.name, TaskType.TASK, TaskStatusType.OPEN, assignee(task), GUID.generate(), now,
                    after(now, task.timeout), after(now, task.due), null, task.event, false, true, task.priority, null,
                    new HashMap<String, String>(task.customFields), new String[0], task.displayName);
        }
        return caseId;
    }

    /** Makes the case data equal to the values given ("Entity.Attribute" to value). */
    synchronized void setCaseData(long caseId, Map<String, IValue> data) {
        Map<String, Map<String, IValue>> entities = new LinkedHashMap<String, Map<String, IValue>>();
        for (Map.Entry<String, IValue> entry : data.entrySet()) {
            int dot = entry.getKey().indexOf('.');
            if (dot < 0) {
                continue;
            }
            String entity = entry.getKey().substring(0, dot);
            if (!entities.containsKey(entity)) {
                entities.put(entity, new LinkedHashMap<String, IValue>());
            }
            entities.get(entity).put(entry.getKey().substring(dot + 1), entry.getValue());
        }
        for (ICaseDataInstance instance : dao.getInstancesForCase(caseId)) {
            if (entities.containsKey(instance.getEntityName())) {
                Map<String, IValue> attributes = entities.remove(instance.getEntityName());
                for (ICaseDataValue stored : dao.getValuesForInstances(new long[] {instance.getId()})) {
                    if (!attributes.containsKey(stored.getAttributeName())) {
                        dao.deleteValue(instance.getId(), stored.getAttributeName());
                    }
                }
                for (Map.Entry<String, IValue> attribute : attributes.entrySet()) {
                    dao.updateValue(instance.getId(), attribute.getKey(), attribute.getValue());
                }
            } else {
                dao.deleteInstance(instance.getId());
            }
        }
        for (Map.Entry<String, Map<String, IValue>> entity : entities.entrySet()) {
            long instanceId = dao.createInstance(caseId, entity.getKey(), GUID.generate(), entity.getKey()).getId();
            for (Map.Entry<String, IValue> attribute : entity.getValue().entrySet()) {
                dao.createValue(instanceId, attribute.getKey(), attribute.getValue());
            }
        }
    }

    /** Records a message event in the case and applies it. */
    synchronized void sendMessage(long caseId, String name, String userName) {
        apply(dao.createEvent(applicationId(), name, caseId, null, CaseEventType.MESSAGE, EVENT_RECEIVED, new Date(), userName, null));
    }

    /** Records and applies a timer event for every open or started task whose timeout has passed. */
    public synchronized void onTimer(DateTimeValue time) {
        TaskCriteria due = new TaskCriteria();
        due.setTimeoutDateFilter().addCondition(time, ConditionOperator.LESS_OR_EQUAL);
        for (ITaskModel task : dao.findTasks(due)) {
            ICaseModel caseModel = dao.getCase(task.getCaseId());
            if (isActive(task) && caseModel != null && applicationId().toString().equals(caseModel.getApplicationId())) {
                apply(dao.createEvent(applicationId(), task.getName(), task.getCaseId(), task.getId(), CaseEventType.TIMER,
                        EVENT_RECEIVED, time.dateValue(), null, null));
            }
        }
    }

    private void apply(ICaseEventModel event) {
        if (event.getCaseId() != null) {
            for (ITaskModel task : dao.getTasksForCase(event.getCaseId())) {
                if (!isActive(task)) {
                    continue;
                }
                if (CaseEventType.MESSAGE.equals(event.getType()) && event.getName().equals(task.getEventName())) {
                    setStatus(task, TaskStatusType.COMPLETED, event.getName(), event.getUserName());
                } else if (CaseEventType.TIMER.equals(event.getType()) && event.getName().equals(task.getName())) {
                    setStatus(task, TaskStatusType.CANCELED, "timeout", null);
                }
            }
            updateCaseStatus(event.getCaseId());
        }
        dao.setCaseEventStatus(event, EVENT_PROCESSED);
    }

    private void setStatus(ITaskModel task, TaskStatusType status, String exitState, String executedBy) {
        dao.updateTask(task.getId(), status, task.getAssigneeInfo(), task.getTimeoutDate(), exitState, executedBy,
                task.getPriority(), task.getLastPriorityCheck());
    }

    private void updateCaseStatus(long caseId) {
        CaseStatusType status = CASE_CLOSED;
        for (ITaskModel task : dao.getTasksForCase(caseId)) {
            if (isActive(task)) {
                status = CASE_OPEN;
            }
        }
        ICaseModel caseModel = dao.getCase(caseId);
        if (caseModel != null && !status.equals(caseModel.getStatus())) {
            dao.updateCase(caseId, status, caseModel.getLockedBy());
        }
    }

    private static boolean isActive(ITaskModel task) {
        return TaskStatusType.OPEN.equals(task.getStatus()) || TaskStatusType.STARTED.equals(task.getStatus());
    }

    private static DateTimeValue after(DateTimeValue start, Duration duration) {
        return duration == null ? null : new DateTimeValue(new Date(start.dateValue().getTime() + duration.toMillis()));
    }

    private static IAssigneeInfo assignee(final ProcessModel.Task task) {
        if (task.users.length == 0 && task.roles.length == 0 && task.teams.length == 0) {
            return null;
        }
        return new IAssigneeInfo() {
            public boolean isForUser() {
                return task.users.length > 0;
            }

            public boolean isForTeamsAndRoles() {
                return task.roles.length > 0 || task.teams.length > 0;
            }

            public String[] getUsers() {
                return task.users.clone();
            }

            public String[] getRoles() {
                return task.roles.clone();
            }

            public String[] getTeams() {
                return task.teams.clone();
            }
        };
    }

    /** The processes and the flows handling their tasks; null when the project declares no process. */
    public ISolution getSolution(IApplication application) {
        return project.getProcesses().isEmpty() ? null : new ProcessSolution(application, this);
    }

    /** The declared task of that name that a flow handles. */
    ProcessModel.Task getFlowTask(String name) {
        ProcessModel.Task task = (ProcessModel.Task) getTaskByName(name);
        if (task.flow == null) {
            throw new UnknownTaskException("Task '" + name + "' is handled by no flow");
        }
        return task;
    }

    // IProcessEngine

    public synchronized IProcessCase getCase(long caseId) {
        final ICaseModel caseModel = dao.getCase(caseId);
        if (caseModel == null || !applicationId().toString().equals(caseModel.getApplicationId())) {
            throw new UnknownProcessCaseException(caseId);
        }
        final CaseProfile profile = new CaseProfile(dao, caseId);
        return new IProcessCase() {
            public String getName() {
                return caseModel.getName();
            }

            public IProfile getCaseProfile() {
                return profile;
            }
        };
    }

    public synchronized IProcessTask getTask(long taskId) {
        final ITaskModel task = dao.getTask(taskId);
        if (task == null) {
            throw new UnknownProcessTaskException("Unknown process task: " + taskId);
        }
        getCase(task.getCaseId());
        return new ProcessTask() {
            public long getCaseId() {
                return task.getCaseId();
            }

            public String getName() {
                return task.getName();
            }

            /** The task is started by the user who took it offline. */
            @Override
            public void traceTaskOffline(IUserData userData) {
                synchronized (ProcessEngine.this) {
                    ITaskModel current = dao.getTask(task.getId());
                    setStatus(current, TaskStatusType.STARTED, null, userData == null ? null : userData.getUserId());
                    updateCaseStatus(current.getCaseId());
                }
            }
        };
    }

    public IProcessDefinition getProcessByName(String name) {
        for (ProcessModel process : project.getProcesses()) {
            if (process.name.equals(name)) {
                return process;
            }
        }
        throw new ProcessException("Unknown process '" + name + "' in " + applicationId());
    }

    public IProcessTaskDefinition getTaskByName(String name) {
        for (ProcessModel process : project.getProcesses()) {
            if (process.getTask(name) != null) {
                return process.getTask(name);
            }
        }
        throw new UnknownTaskException("Unknown task '" + name + "' in " + applicationId());
    }

    /** The stand-in's texts hold no expressions. */
    public IMultilingualText evaluateIMultilingualText(IMultilingualText text, IProfile profile) {
        return text;
    }

    /** Sets a task that is not open to open again. */
    public synchronized void reopenTask(long taskId, IUserData userData) {
        ITaskModel task = dao.getTask(taskId);
        if (task == null) {
            throw new UnknownProcessTaskException("Unknown process task: " + taskId);
        }
        if (TaskStatusType.OPEN.equals(task.getStatus())) {
            throw new OpenProcessTaskException("Task " + taskId + " is open already");
        }
        setStatus(task, TaskStatusType.OPEN, null, null);
        updateCaseStatus(task.getCaseId());
    }

    public synchronized long replayMessageEvent(long eventId, long caseId, IUserData userData) {
        ICaseEventModel original = originalEvent(eventId);
        if (dao.getCase(caseId) == null) {
            throw new UnknownProcessCaseException(caseId);
        }
        return replay(original, caseId, userData);
    }

    public synchronized long replayTimerEvent(long eventId, IUserData userData) {
        ICaseEventModel original = originalEvent(eventId);
        return replay(original, original.getCaseId(), userData);
    }

    private ICaseEventModel originalEvent(long eventId) {
        ICaseEventModel original = dao.findCaseEventById(eventId);
        if (original == null) {
            throw new ReplayCaseEventException("Unknown case event: " + eventId);
        }
        return original;
    }

    private long replay(ICaseEventModel original, Long caseId, IUserData userData) {
        ICaseEventModel event = dao.replayEvent(original, caseId, userData == null ? null : userData.getUserName());
        dao.setCaseEventStatus(event, EVENT_RECEIVED);
        apply(event);
        return event.getId();
    }
}
