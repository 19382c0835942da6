/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.dao.impl;

import com.ixmevia.interactions.foundation.GUID;
import com.ixmevia.interactions.foundation.IValue;
import com.ixmevia.interactions.foundation.text.IMultilingualText;
import com.ixmevia.interactions.foundation.types.DateTimeValue;
import com.ixmevia.interactions.foundation.types.StringValue;
import com.ixmevia.interactions.framework.container.caselist.config.CaseProperty;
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
import com.ixmevia.interactions.process.dao.IGenericTaskModel;
import com.ixmevia.interactions.process.dao.IProcessCaseDao;
import com.ixmevia.interactions.process.dao.ITaskModel;
import com.ixmevia.interactions.process.dao.ITaskQueryResult;
import com.ixmevia.interactions.process.dao.TaskType;
import com.ixmevia.interactions.process.dao.dto.CaseView;
import com.ixmevia.interactions.process.dao.dto.CaseViewCriteria;
import com.ixmevia.interactions.process.dao.dto.CaseViewResult;
import com.ixmevia.interactions.process.dao.dto.TaskViewCriteria;
import com.ixmevia.interactions.process.dao.dto.TaskViewResult;
import com.ixmevia.interactions.process.dao.dto.order.CasePropertyOrder;
import com.ixmevia.interactions.process.search.CaseCriteria;
import com.ixmevia.interactions.process.search.CaseEventCriteria;
import com.ixmevia.interactions.process.search.TaskCriteria;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * The engine's in-memory case storage (used by the web InMemoryCaseDao): cases, their tasks, case
 * data (instances and values) and case events, in maps by id. Ids count from 1 per kind. Searches
 * apply the criteria's filters (see CriteriaMatcher); case events are also sorted ("field [asc|desc]",
 * comma separated) and paged by the criteria, which get the total of all matches; an unknown
 * sort field or a page or page size below 1 is an IllegalArgumentException. The models returned
 * are the stored records.
 */
public class MemoryCaseDao implements IProcessCaseDao {

    private final Map<Long, CaseRecord> cases = new LinkedHashMap<Long, CaseRecord>();
    private final Map<Long, TaskRecord> tasks = new LinkedHashMap<Long, TaskRecord>();
    private final Map<Long, InstanceRecord> instances = new LinkedHashMap<Long, InstanceRecord>();
    private final List<ValueRecord> values = new ArrayList<ValueRecord>();
    private final Map<Long, EventRecord> events = new LinkedHashMap<Long, EventRecord>();
    private final Map<Long, List<Long>> delayedEvents = new HashMap<Long, List<Long>>();
    private long lastCaseId;
    private long lastTaskId;
    private long lastInstanceId;
    private long lastEventId;

    // Cases

    @Override
    public synchronized ICaseModel getCase(long caseId) {
        return cases.get(caseId);
    }

    @Override
    public synchronized ICaseModel[] findCases(CaseCriteria caseFilter, TaskCriteria taskFilter) {
        List<CaseRecord> result = findCaseRecords(caseFilter, taskFilter);
        return result.toArray(new ICaseModel[result.size()]);
    }

    @Override
    public synchronized long[] findCaseIds(CaseCriteria caseFilter, TaskCriteria taskFilter) {
        List<CaseRecord> found = findCaseRecords(caseFilter, taskFilter);
        long[] result = new long[found.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = found.get(i).id;
        }
        return result;
    }

    @Override
    public synchronized ICaseQueryResult[] findExtendedCases(CaseCriteria caseFilter) {
        List<CaseRecord> result = findCaseRecords(caseFilter, null);
        return result.toArray(new ICaseQueryResult[result.size()]);
    }

    private List<CaseRecord> findCaseRecords(CaseCriteria caseFilter, TaskCriteria taskFilter) {
        return select(cases.values(), record -> (caseFilter == null || CriteriaMatcher.matches(caseFilter.getFilters(), record))
                && (taskFilter == null || taskFilter.getFilters().isEmpty() || hasTask(record.id, taskFilter)));
    }

    private boolean hasTask(long caseId, TaskCriteria taskFilter) {
        for (TaskRecord task : tasks.values()) {
            if (task.caseId == caseId && CriteriaMatcher.matches(taskFilter.getFilters(), task)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized ICaseModel createCase(String name, String appId, CaseStatusType status, String lockedBy, IMultilingualText displayName) {
        CaseRecord record = new CaseRecord(++lastCaseId, name, appId);
        record.status = status;
        record.lockedBy = lockedBy;
        record.displayName = displayName;
        cases.put(record.id, record);
        return record;
    }

    @Override
    public synchronized ICaseModel updateCase(long id, CaseStatusType status, String lockedBy) {
        return change(cases, id, record -> {
            record.status = status;
            record.lockedBy = lockedBy;
        });
    }

    @Override
    public synchronized ICaseModel updateCaseDisplayName(long id, IMultilingualText displayName) {
        return change(cases, id, record -> record.displayName = displayName);
    }

    @Override
    public synchronized void deleteCase(long id) {
        cases.remove(id);
        tasks.values().removeIf(task -> task.caseId == id);
        for (InstanceRecord instance : new ArrayList<InstanceRecord>(instances.values())) {
            if (instance.caseId == id) {
                deleteInstance(instance.id);
            }
        }
        events.values().removeIf(event -> event.caseId != null && event.caseId == id);
        delayedEvents.remove(id);
    }

    @Override
    public synchronized CaseViewResult findByCriteria(CaseViewCriteria criteria) {
        List<CaseRecord> sorted = new ArrayList<CaseRecord>(cases.values());
        final List<CasePropertyOrder> orders = criteria.getOrders();
        Collections.sort(sorted, new Comparator<CaseRecord>() {
            public int compare(CaseRecord a, CaseRecord b) {
                for (CasePropertyOrder order : orders) {
                    int result = compareValues(caseProperty(a, order.getProperty()), caseProperty(b, order.getProperty()));
                    if (result != 0) {
                        return order.isAscending() ? result : -result;
                    }
                }
                return 0;
            }
        });
        int start = Math.min(Math.max(criteria.getRecordStart(), 0), sorted.size());
        int end = criteria.getPagingSize() > 0 ? Math.min(start + criteria.getPagingSize(), sorted.size()) : sorted.size();
        List<CaseView> views = new ArrayList<CaseView>();
        for (CaseRecord record : sorted.subList(start, end)) {
            Map<CaseProperty, IValue> properties = new HashMap<CaseProperty, IValue>();
            for (CaseProperty property : criteria.getCaseProperties()) {
                Object value = caseProperty(record, property);
                properties.put(property, value instanceof Date ? new DateTimeValue((Date) value) : new StringValue((String) value));
            }
            views.add(new CaseView(record.id, properties));
        }
        return new CaseViewResult(views.toArray(new CaseView[views.size()]));
    }

    private static Object caseProperty(CaseRecord record, CaseProperty property) {
        if (property == CaseProperty.APPLICATION_ID) {
            return record.appId;
        }
        if (property == CaseProperty.CREATIONDATE) {
            return record.creationDate.dateValue();
        }
        throw new IllegalArgumentException("Unknown case property: " + property);
    }

    @Override
    public TaskViewResult findByCriteria(TaskViewCriteria criteria) {
        return new TaskViewResult();
    }

    // Tasks

    @Override
    public synchronized ITaskModel getTask(long id) {
        return tasks.get(id);
    }

    @Override
    public synchronized ITaskModel[] findTasks(TaskCriteria taskFilter) {
        List<TaskRecord> result = findTaskRecords(taskFilter);
        return result.toArray(new ITaskModel[result.size()]);
    }

    @Override
    public synchronized ITaskQueryResult[] findExtendedTasks(TaskCriteria taskFilter) {
        List<TaskRecord> result = findTaskRecords(taskFilter);
        return result.toArray(new ITaskQueryResult[result.size()]);
    }

    private List<TaskRecord> findTaskRecords(TaskCriteria taskFilter) {
        return select(tasks.values(), task -> taskFilter == null || CriteriaMatcher.matches(taskFilter.getFilters(), task));
    }

    @Override
    public synchronized ITaskModel[] getTasksForCase(long caseId) {
        List<TaskRecord> result = select(tasks.values(), task -> task.caseId == caseId);
        return result.toArray(new ITaskModel[result.size()]);
    }

    @Override
    public synchronized ITaskModel[] getChildTasks(long parentTaskId) {
        List<TaskRecord> result = select(tasks.values(), task -> task.parentId != null && task.parentId == parentTaskId);
        return result.toArray(new ITaskModel[result.size()]);
    }

    /** The properties are the custom fields (name to text). */
    @SuppressWarnings("rawtypes")
    @Override
    public synchronized ITaskModel createTask(long caseId, Long parentId, String name, TaskType type, TaskStatusType status, IAssigneeInfo assignee, GUID nodeId, DateTimeValue startDate, DateTimeValue timeoutDate, DateTimeValue dueDate, String exitState, String eventName, boolean isConditional, boolean isRequired, Integer priority, DateTimeValue lastPriorityCheck, HashMap properties, String[] unauthorizedUserIds, IMultilingualText displayName) {
        TaskRecord task = new TaskRecord(++lastTaskId, caseId, name);
        task.parentId = parentId;
        task.type = type;
        task.status = status;
        task.assignee = assignee;
        task.startDate = startDate;
        task.timeoutDate = timeoutDate;
        task.dueDate = dueDate;
        task.exitState = exitState;
        task.eventName = eventName;
        task.conditional = isConditional;
        task.required = isRequired;
        task.priority = priority;
        task.lastPriorityCheck = lastPriorityCheck;
        if (properties != null) {
            for (Object entry : properties.entrySet()) {
                Map.Entry field = (Map.Entry) entry;
                task.customFields.put(String.valueOf(field.getKey()), field.getValue() == null ? null : String.valueOf(field.getValue()));
            }
        }
        task.unauthorizedUsers = unauthorizedUserIds;
        task.displayName = displayName;
        tasks.put(task.id, task);
        return task;
    }

    @Override
    public synchronized ITaskModel updateTask(long taskId, TaskStatusType status, IAssigneeInfo assignee, DateTimeValue timeoutDate, String exitState, String executedBy, Integer priority, DateTimeValue lastPriorityCheck) {
        return change(tasks, taskId, task -> {
            task.status = status;
            task.assignee = assignee;
            task.timeoutDate = timeoutDate;
            task.exitState = exitState;
            task.executedBy = executedBy;
            task.priority = priority;
            task.lastPriorityCheck = lastPriorityCheck;
        });
    }

    @Override
    public synchronized ITaskModel updateTask(long taskId, TaskStatusType status, IAssigneeInfo assignee, DateTimeValue timeoutDate, String exitState, String executedBy, boolean isRequired, Integer priority, DateTimeValue lastPriorityCheck, IMultilingualText displayName) {
        TaskRecord task = (TaskRecord) updateTask(taskId, status, assignee, timeoutDate, exitState, executedBy, priority, lastPriorityCheck);
        if (task != null) {
            task.required = isRequired;
            task.displayName = displayName;
        }
        return task;
    }

    @Override
    public synchronized ITaskModel updateTaskDisplayName(long taskId, IMultilingualText displayName) {
        return change(tasks, taskId, task -> task.displayName = displayName);
    }

    @Override
    public synchronized ITaskModel updatePriority(long taskId, Integer priority, DateTimeValue lastPriorityCheck) {
        return change(tasks, taskId, task -> {
            task.priority = priority;
            task.lastPriorityCheck = lastPriorityCheck;
        });
    }

    @Override
    public synchronized ITaskModel updateLastPriorityCheck(long taskId, DateTimeValue lastPriorityCheck) {
        return change(tasks, taskId, task -> task.lastPriorityCheck = lastPriorityCheck);
    }

    @Override
    public synchronized ITaskModel updateTaskUnauthorizedUsers(long taskId, String[] unauthorizedUsers) {
        return change(tasks, taskId, task -> task.unauthorizedUsers = unauthorizedUsers);
    }

    // Case data

    @Override
    public synchronized ICaseDataInstance[] getInstancesForCase(long caseId) {
        return getInstancesForCases(new long[] {caseId});
    }

    @Override
    public synchronized ICaseDataInstance[] getInstancesForCases(long[] caseIds) {
        List<InstanceRecord> result = new ArrayList<InstanceRecord>();
        for (InstanceRecord instance : instances.values()) {
            for (long caseId : caseIds) {
                if (instance.caseId == caseId) {
                    result.add(instance);
                }
            }
        }
        return result.toArray(new ICaseDataInstance[result.size()]);
    }

    @Override
    public synchronized ICaseDataInstance createInstance(long caseId, String entityName, GUID instanceId, String instanceName) {
        InstanceRecord instance = new InstanceRecord(++lastInstanceId, caseId, entityName, instanceId, instanceName);
        instances.put(instance.id, instance);
        return instance;
    }

    @Override
    public synchronized void deleteInstance(long instanceId) {
        instances.remove(instanceId);
        for (int i = values.size() - 1; i >= 0; i--) {
            if (values.get(i).instanceId == instanceId) {
                values.remove(i);
            }
        }
    }

    @Override
    public synchronized ICaseDataValue[] getValuesForCase(long caseId) {
        List<ValueRecord> result = select(values, value -> {
            InstanceRecord instance = instances.get(value.instanceId);
            return instance != null && instance.caseId == caseId;
        });
        return result.toArray(new ICaseDataValue[result.size()]);
    }

    @Override
    public synchronized ICaseDataValue[] getValuesForInstances(long[] instanceIds) {
        List<ValueRecord> result = new ArrayList<ValueRecord>();
        for (ValueRecord value : values) {
            for (long instanceId : instanceIds) {
                if (value.instanceId == instanceId) {
                    result.add(value);
                }
            }
        }
        return result.toArray(new ICaseDataValue[result.size()]);
    }

    @Override
    public synchronized ICaseDataValue createValue(long instanceId, String attributeName, IValue attrValue) {
        ValueRecord value = new ValueRecord(instanceId, attributeName, attrValue);
        values.add(value);
        return value;
    }

    /** Creates the value when the instance has none of that attribute yet. */
    @Override
    public synchronized ICaseDataValue updateValue(long instanceId, String attributeName, IValue attrValue) {
        for (ValueRecord value : values) {
            if (value.instanceId == instanceId && value.attributeName.equals(attributeName)) {
                value.value = attrValue;
                return value;
            }
        }
        return createValue(instanceId, attributeName, attrValue);
    }

    @Override
    public synchronized void deleteValue(long instanceId, String attributeName) {
        for (int i = values.size() - 1; i >= 0; i--) {
            if (values.get(i).instanceId == instanceId && values.get(i).attributeName.equals(attributeName)) {
                values.remove(i);
            }
        }
    }

    // Case events

    /** The originator is the name of the user; the content maps parameter names to values. */
    @SuppressWarnings("rawtypes")
    @Override
    public synchronized ICaseEventModel createEvent(ApplicationID appId, String name, Long caseId, Long taskId, CaseEventType type, CaseEventStatusType status, Date timestamp, String originator, Map content) {
        EventRecord event = new EventRecord(++lastEventId, appId, name, caseId, taskId, type);
        event.status = status;
        event.timestamp = new DateTimeValue(timestamp == null ? new Date() : timestamp);
        event.userName = originator;
        event.content = content == null ? null : new LinkedHashMap(content);
        events.put(event.id, event);
        return event;
    }

    /** A new event like the original, now, for the case given (else the original's) and user. */
    @Override
    public synchronized ICaseEventModel replayEvent(ICaseEventModel original, Long caseId, String user) {
        EventRecord source = events.get(original.getId());
        Long taskId = source == null ? null : source.taskId;
        return createEvent(original.getApplicationId(), original.getName(), caseId != null ? caseId : original.getCaseId(), taskId,
                original.getType(), original.getStatus(), new Date(), user, original.getContent());
    }

    @Override
    public synchronized void deleteBroadcastEvents() {
        events.values().removeIf(event -> event.caseId == null);
    }

    /** The latest timer event of the task in the case, or null. */
    @Override
    public synchronized ICaseEventModel findTimerEvent(Long caseId, Long taskId) {
        EventRecord result = null;
        for (EventRecord event : events.values()) {
            if (event.type == CaseEventType.TIMER && same(event.caseId, caseId) && same(event.taskId, taskId)) {
                result = event;
            }
        }
        return result;
    }

    @Override
    public synchronized void setCaseEventStatus(ICaseEventModel caseEvent, CaseEventStatusType status) {
        change(events, caseEvent.getId(), event -> event.status = status);
    }

    @Override
    public synchronized ICaseEventModel findCaseEventById(Long eventId) {
        return eventId == null ? null : events.get(eventId);
    }

    @Override
    public synchronized ICaseEventModel[] findCaseEventsByCriteria(CaseEventCriteria criteria) {
        List<EventRecord> found = select(events.values(), event -> CriteriaMatcher.matches(criteria.getFilters(), event));
        sortEvents(found, criteria.getSort());
        criteria.setTotal(found.size());
        int page = criteria.getPage() == null ? 1 : criteria.getPage();
        if (page < 1 || (criteria.getPageSize() != null && criteria.getPageSize() < 1)) {
            throw new IllegalArgumentException("The page and page size must be greater than 0.");
        }
        if (criteria.getPageSize() != null) {
            int start = Math.min(Math.max(page - 1, 0) * criteria.getPageSize(), found.size());
            found = found.subList(start, Math.min(start + criteria.getPageSize(), found.size()));
        }
        return found.toArray(new ICaseEventModel[found.size()]);
    }

    private static void sortEvents(List<EventRecord> found, String sort) {
        if (sort == null || sort.trim().isEmpty()) {
            return;
        }
        final List<String> fields = new ArrayList<String>();
        final List<Boolean> ascending = new ArrayList<Boolean>();
        for (String entry : sort.split(",")) {
            String[] parts = entry.trim().split("\\s+");
            String field = EventRecord.field(parts[0]);
            if (field == null || parts.length > 2 || (parts.length == 2 && !parts[1].matches("(?i)asc|desc"))) {
                throw new IllegalArgumentException("Invalid sort on case events: '" + entry + "'");
            }
            fields.add(field);
            ascending.add(parts.length == 1 || "asc".equalsIgnoreCase(parts[1]));
        }
        Collections.sort(found, new Comparator<EventRecord>() {
            public int compare(EventRecord a, EventRecord b) {
                for (int i = 0; i < fields.size(); i++) {
                    int result = compareValues(a.property(fields.get(i)), b.property(fields.get(i)));
                    if (result != 0) {
                        return ascending.get(i) ? result : -result;
                    }
                }
                return 0;
            }
        });
    }

    @Override
    public synchronized ICaseEventModel[] findDelayedEvents(long caseId) {
        List<ICaseEventModel> result = new ArrayList<ICaseEventModel>();
        if (delayedEvents.containsKey(caseId)) {
            for (Long eventId : delayedEvents.get(caseId)) {
                if (events.containsKey(eventId)) {
                    result.add(events.get(eventId));
                }
            }
        }
        return result.toArray(new ICaseEventModel[result.size()]);
    }

    @Override
    public synchronized void delayEvent(long caseId, long eventId) {
        if (!delayedEvents.containsKey(caseId)) {
            delayedEvents.put(caseId, new ArrayList<Long>());
        }
        delayedEvents.get(caseId).add(eventId);
    }

    @Override
    public synchronized void clearDelayedEvent(long caseId, long eventId) {
        if (delayedEvents.containsKey(caseId)) {
            delayedEvents.get(caseId).remove(Long.valueOf(eventId));
        }
    }

    @Override
    public synchronized ICaseEventModel[] findAllCaseEvents() {
        return events.values().toArray(new ICaseEventModel[events.size()]);
    }

    /** The records that pass the test, in their stored order. */
    private static <R> List<R> select(Iterable<R> records, Predicate<? super R> test) {
        List<R> result = new ArrayList<R>();
        for (R record : records) {
            if (test.test(record)) {
                result.add(record);
            }
        }
        return result;
    }

    /** Applies the change to the record of that id, if there is one; returns the record or null. */
    private static <R> R change(Map<Long, R> records, long id, Consumer<? super R> change) {
        R record = records.get(id);
        if (record != null) {
            change.accept(record);
        }
        return record;
    }

    /** Nulls first; otherwise natural order (texts ignoring case). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof String) {
            return ((String) a).compareToIgnoreCase((String) b);
        }
        return ((Comparable) a).compareTo(b);
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    private static Date date(DateTimeValue value) {
        return value == null || value.isUnknown() ? null : value.dateValue();
    }

    // Records

    private static final class CaseRecord implements ICaseModel, ICaseQueryResult, CriteriaMatcher.Record {
        final long id;
        final String name;
        final String appId;
        final DateTimeValue creationDate = DateTimeValue.createNow();
        CaseStatusType status;
        String lockedBy;
        IMultilingualText displayName;

        CaseRecord(long id, String name, String appId) {
            this.id = id;
            this.name = name;
            this.appId = appId;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getApplicationId() {
            return appId;
        }

        public CaseStatusType getStatus() {
            return status;
        }

        public String getLockedBy() {
            return lockedBy;
        }

        public DateTimeValue getCreationDate() {
            return creationDate;
        }

        public ICaseModel getCaseModel() {
            return this;
        }

        public Object property(String property) {
            if ("name".equals(property)) {
                return name;
            } else if ("appId".equals(property)) {
                return appId;
            } else if ("creationDate".equals(property)) {
                return creationDate.dateValue();
            } else if ("status".equals(property)) {
                return status == null ? null : status.getName();
            }
            return null;
        }
    }

    private static final class TaskRecord implements IGenericTaskModel, ITaskQueryResult, CriteriaMatcher.Record {
        final long id;
        final long caseId;
        final String name;
        final Map<String, String> customFields = new LinkedHashMap<String, String>();
        Long parentId;
        TaskType type;
        TaskStatusType status;
        IAssigneeInfo assignee;
        DateTimeValue startDate;
        DateTimeValue timeoutDate;
        DateTimeValue dueDate;
        DateTimeValue lastPriorityCheck;
        String exitState;
        String eventName;
        String executedBy;
        boolean conditional;
        boolean required;
        Integer priority;
        String[] unauthorizedUsers;
        IMultilingualText displayName;

        TaskRecord(long id, long caseId, String name) {
            this.id = id;
            this.caseId = caseId;
            this.name = name;
        }

        public long getId() {
            return id;
        }

        public long getCaseId() {
            return caseId;
        }

        public String getName() {
            return name;
        }

        public TaskType getType() {
            return type;
        }

        public TaskStatusType getStatus() {
            return status;
        }

        public boolean isConditional() {
            return conditional;
        }

        public boolean isRequired() {
            return required;
        }

        public String getExecutedBy() {
            return executedBy;
        }

        public Integer getPriority() {
            return priority;
        }

        public String getEventName() {
            return eventName;
        }

        public DateTimeValue getStartDate() {
            return startDate;
        }

        public DateTimeValue getLastPriorityCheck() {
            return lastPriorityCheck;
        }

        public DateTimeValue getTimeoutDate() {
            return timeoutDate;
        }

        public DateTimeValue getDueDate() {
            return dueDate;
        }

        public IAssigneeInfo getAssigneeInfo() {
            return assignee;
        }

        public String[] getCustomFields() {
            return customFields.keySet().toArray(new String[customFields.size()]);
        }

        public String getCustomFieldValue(String field) {
            return customFields.get(field);
        }

        public void setDisplayName(IMultilingualText displayName) {
            this.displayName = displayName;
        }

        public ITaskModel getTaskModel() {
            return this;
        }

        public Object property(String property) {
            if ("name".equals(property)) {
                return name;
            } else if ("status".equals(property)) {
                return status == null ? null : status.getName();
            } else if ("eventName".equals(property)) {
                return eventName;
            } else if ("priority".equals(property)) {
                return priority;
            } else if ("caseId".equals(property)) {
                return caseId;
            } else if ("dueDate".equals(property)) {
                return date(dueDate);
            } else if ("startDate".equals(property)) {
                return date(startDate);
            } else if ("timeoutDate".equals(property)) {
                return date(timeoutDate);
            } else if ("required".equals(property)) {
                return required;
            } else if ("type".equals(property)) {
                return type == null ? null : type.getName();
            }
            return null;
        }
    }

    private static final class InstanceRecord implements ICaseDataInstance {
        final long id;
        final long caseId;
        final String entityName;
        final GUID instanceId;
        final String instanceName;

        InstanceRecord(long id, long caseId, String entityName, GUID instanceId, String instanceName) {
            this.id = id;
            this.caseId = caseId;
            this.entityName = entityName;
            this.instanceId = instanceId;
            this.instanceName = instanceName;
        }

        public long getId() {
            return id;
        }

        public long getCaseId() {
            return caseId;
        }

        public String getEntityName() {
            return entityName;
        }
    }

    private static final class ValueRecord implements ICaseDataValue {
        final long instanceId;
        final String attributeName;
        IValue value;

        ValueRecord(long instanceId, String attributeName, IValue value) {
            this.instanceId = instanceId;
            this.attributeName = attributeName;
            this.value = value;
        }

        public long getInstanceId() {
            return instanceId;
        }

        public String getAttributeName() {
            return attributeName;
        }

        public IValue getAttributeValue() {
            return value;
        }
    }

    /** A case event; the task id is kept for timer events. */
    static final class EventRecord implements ICaseEventModel, CriteriaMatcher.Record {
        final long id;
        final ApplicationID appId;
        final String name;
        final Long caseId;
        final Long taskId;
        final CaseEventType type;
        CaseEventStatusType status;
        DateTimeValue timestamp;
        String userName;
        @SuppressWarnings("rawtypes")
        Map content;

        EventRecord(long id, ApplicationID appId, String name, Long caseId, Long taskId, CaseEventType type) {
            this.id = id;
            this.appId = appId;
            this.name = name;
            this.caseId = caseId;
            this.taskId = taskId;
            this.type = type;
        }

        public long getId() {
            return id;
        }

        public Long getCaseId() {
            return caseId;
        }

        public Long getTaskId() {
            return taskId;
        }

        public ApplicationID getApplicationId() {
            return appId;
        }

        public String getName() {
            return name;
        }

        public CaseEventType getType() {
            return type;
        }

        public CaseEventStatusType getStatus() {
            return status;
        }

        public DateTimeValue getTimestamp() {
            return timestamp;
        }

        public String getUserName() {
            return userName;
        }

        @SuppressWarnings("rawtypes")
        public Map getContent() {
            return content;
        }

        /** The criteria's property for a sort field of the event resource, or null. */
        static String field(String sortField) {
            String field = sortField.toLowerCase(Locale.ROOT);
            if ("id".equals(field) || "eventid".equals(field)) {
                return "id";
            } else if ("caseid".equals(field)) {
                return "caseId";
            } else if ("user".equals(field) || "username".equals(field)) {
                return "userName";
            } else if ("name".equals(field) || "type".equals(field) || "status".equals(field) || "timestamp".equals(field)) {
                return field;
            }
            return null;
        }

        public Object property(String property) {
            if ("id".equals(property)) {
                return id;
            } else if ("caseId".equals(property)) {
                return caseId;
            } else if ("name".equals(property)) {
                return name;
            } else if ("type".equals(property)) {
                return type == null ? null : type.getName();
            } else if ("status".equals(property)) {
                return status == null ? null : status.getName();
            } else if ("userName".equals(property)) {
                return userName;
            } else if ("timestamp".equals(property)) {
                return timestamp == null ? null : timestamp.dateValue();
            }
            return null;
        }
    }
}
