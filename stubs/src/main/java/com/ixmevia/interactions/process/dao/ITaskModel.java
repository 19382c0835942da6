/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.dao;

import com.ixmevia.interactions.foundation.types.DateTimeValue;
import com.ixmevia.interactions.process.TaskStatusType;

public interface ITaskModel {

    long getId();

    long getCaseId();

    String getName();

    TaskType getType();

    TaskStatusType getStatus();

    boolean isConditional();

    boolean isRequired();

    String getExecutedBy();

    Integer getPriority();

    String getEventName();

    /** May be null or unknown. */
    DateTimeValue getStartDate();

    /** May be null or unknown. */
    DateTimeValue getLastPriorityCheck();

    /** May be null or unknown. */
    DateTimeValue getTimeoutDate();

    /** May be null or unknown. */
    DateTimeValue getDueDate();

    /** Null when the task has no assignee. */
    IAssigneeInfo getAssigneeInfo();

    /** Never null. */
    String[] getCustomFields();

    String getCustomFieldValue(String field);
}
