/*
 * Extends the case id and attributes of IProcessBase with what a task carries: its id, name,
 * status, type and event name, its assignee and the user who executed it, required and conditional
 * flags, a priority, and start, due, timeout and last-priority-check dates. The dates are
 * NullableDate wrappers, so each can be sent without a value. Custom fields form a
 * string-to-string map, kept apart from the object-valued attributes.
 */
package com.ixmevia.web.rest.v1.resource;

import java.util.Map;

/**
 * Defines all functionality for a task.
 */
public interface ITask extends IProcessBase {

    public long getTaskId();

    public void setTaskId(long taskId);

    public String getName();

    public void setName(String name);

    public String getStatus();

    public void setStatus(String status);

    public IAssignee getAssignee();

    public void setAssignee(IAssignee assignee);

    public boolean isRequired();

    public void setRequired(boolean required);

    public String getExecutedBy();

    public void setExecutedBy(String executedBy);

    /**
     * Priority is a boxed Integer, so unlike the boolean flags it can be null.
     */
    public Integer getPriority();

    public void setPriority(Integer priority);

    public NullableDate getStartDate();

    public void setStartDate(NullableDate startDate);

    public Map<String, String> getCustomFields();

    public void setCustomFields(Map<String, String> customFields);

    public boolean isConditional();

    public void setConditional(boolean conditional);

    public NullableDate getDueDate();

    public void setDueDate(NullableDate dueDate);

    public String getEventName();

    public void setEventName(String eventName);

    public NullableDate getLastPriorityCheck();

    public void setLastPriorityCheck(NullableDate lastPriorityCheck);

    public NullableDate getTimeOutDate();

    public void setTimeOutDate(NullableDate timeOutDate);

    public String getType();

    public void setType(String type);
}
