/*
 * Represents one task as a REST v1 resource: a mutable bean whose getters and setters carry the
 * task's id, case link, state, assignee, dates and per-request attribute maps, while the inherited
 * ResourceSupport lets callers attach hypermedia links. Jackson annotations on the getters shape
 * the JSON. The task id is published as id, and the assignee interface is read into the concrete
 * Assignee type. Every NullableDate property goes through the JsonNullableDate serializer pair,
 * and the two maps are dropped from output when empty. The ApiModel annotations only describe the
 * fields for Swagger documentation.
 */
package com.ixmevia.web.rest.v1.resource.impl;

import com.ixmevia.web.rest.v1.resource.IAssignee;
import com.ixmevia.web.rest.v1.resource.ITask;
import com.ixmevia.web.rest.v1.resource.NullableDate;
import com.ixmevia.web.rest.v1.serializer.JsonNullableDateDeserializer;
import com.ixmevia.web.rest.v1.serializer.JsonNullableDateSerializer;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

import java.util.Map;

import org.springframework.hateoas.ResourceSupport;

@ApiModel(value = "Task", description = "Task information")
public class Task extends ResourceSupport implements ITask {

    /**
     * Primitive, so an unset id is 0 rather than null; in JSON this value appears under the name
     * id (see getTaskId).
     */
    @ApiModelProperty(value = "The id of the task")
    private long taskId;

    @ApiModelProperty(value = "The name of the task")
    private String name;

    @ApiModelProperty(value = "The status of the task")
    private String status;

    /**
     * Declared as the interface; JSON input is turned into an Assignee through the annotation on
     * getAssignee.
     */
    @ApiModelProperty(value = "Information about the assignee of the task")
    private IAssignee assignee;

    /**
     * Primitive flags such as this one default to false when a request leaves them out.
     */
    @ApiModelProperty(value = "Is the task required or not")
    private boolean required;

    @ApiModelProperty(value = "The name of the one who executes the task")
    private String executedBy;

    /**
     * Boxed Integer, so unlike the primitive fields a priority can be absent (null).
     */
    @ApiModelProperty(value = "The priority of the task")
    private Integer priority;

    @ApiModelProperty(value = "The startdate of the task")
    private NullableDate startDate;

    /**
     * Keys are attribute names and values are plain Java objects; a null map and an empty map both
     * leave the attributes field out of the JSON.
     */
    @ApiModelProperty(value = "The case attributes that are specified via the request")
    private Map<String, Object> attributes;

    @ApiModelProperty(value = "The customFields that are specified via the request")
    private Map<String, String> customFields;

    /**
     * The id of the case to which the task belongs.
     */
    @ApiModelProperty(value = "The id of the case")
    private long caseId;

    /**
     * Indicates if the task is conditional.
     */
    @ApiModelProperty(value = "Is the task conditional")
    private boolean conditional;

    @ApiModelProperty(value = "The duedate of the task")
    private NullableDate dueDate;

    @ApiModelProperty(value = "The eventname of the task")
    private String eventName;

    @ApiModelProperty(value = "The lastPriorityCheck of the task")
    private NullableDate lastPriorityCheck;

    @ApiModelProperty(value = "The timeOutDate of the task")
    private NullableDate timeOutDate;

    @ApiModelProperty(value = "The type of the task")
    private String type;

    /**
     * Jackson applies the id rename to the whole logical property, so the setter below is also
     * bound to the JSON name id, not taskId.
     */
    @Override
    @JsonProperty("id")
    public long getTaskId() {
        return taskId;
    }

    @Override
    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The as-hint is needed because Jackson cannot create an IAssignee itself; it makes incoming
     * assignee objects become Assignee instances.
     */
    @Override
    @JsonDeserialize(as = Assignee.class)
    public IAssignee getAssignee() {
        return assignee;
    }

    @Override
    public void setAssignee(IAssignee assignee) {
        this.assignee = assignee;
    }

    @Override
    public boolean isRequired() {
        return required;
    }

    @Override
    public void setRequired(boolean required) {
        this.required = required;
    }

    @Override
    public String getExecutedBy() {
        return executedBy;
    }

    @Override
    public void setExecutedBy(String executedBy) {
        this.executedBy = executedBy;
    }

    @Override
    public Integer getPriority() {
        return priority;
    }

    @Override
    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    /**
     * Dates go through the custom pair: a null reference or an empty NullableDate is written as
     * JSON null, and a present date is formatted by JsonDateSerializer. The same annotations
     * repeat on each NullableDate getter below.
     */
    @Override
    @JsonSerialize(using = JsonNullableDateSerializer.class)
    @JsonDeserialize(using = JsonNullableDateDeserializer.class)
    public NullableDate getStartDate() {
        return startDate;
    }

    @Override
    public void setStartDate(NullableDate startDate) {
        this.startDate = startDate;
    }

    /**
     * NON_EMPTY suppresses both a null map and a map with no entries, so clients never see an
     * attributes key without content.
     */
    @Override
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public Map<String, Object> getAttributes() {
        return attributes;
    }

    @Override
    public void setAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }

    /**
     * Same inclusion rule as attributes, but values here are strings only.
     */
    @Override
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public Map<String, String> getCustomFields() {
        return customFields;
    }

    @Override
    public void setCustomFields(Map<String, String> customFields) {
        this.customFields = customFields;
    }

    @Override
    public long getCaseId() {
        return caseId;
    }

    @Override
    public void setCaseId(long caseId) {
        this.caseId = caseId;
    }

    @Override
    public boolean isConditional() {
        return conditional;
    }

    @Override
    public void setConditional(boolean conditional) {
        this.conditional = conditional;
    }

    @Override
    @JsonSerialize(using = JsonNullableDateSerializer.class)
    @JsonDeserialize(using = JsonNullableDateDeserializer.class)
    public NullableDate getDueDate() {
        return dueDate;
    }

    @Override
    public void setDueDate(NullableDate dueDate) {
        this.dueDate = dueDate;
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    @Override
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    @Override
    @JsonSerialize(using = JsonNullableDateSerializer.class)
    @JsonDeserialize(using = JsonNullableDateDeserializer.class)
    public NullableDate getLastPriorityCheck() {
        return lastPriorityCheck;
    }

    @Override
    public void setLastPriorityCheck(NullableDate lastPriorityCheck) {
        this.lastPriorityCheck = lastPriorityCheck;
    }

    @Override
    @JsonSerialize(using = JsonNullableDateSerializer.class)
    @JsonDeserialize(using = JsonNullableDateDeserializer.class)
    public NullableDate getTimeOutDate() {
        return timeOutDate;
    }

    @Override
    public void setTimeOutDate(NullableDate timeOutDate) {
        this.timeOutDate = timeOutDate;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }

}
