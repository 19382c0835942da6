/*
 * Represents one case event as a REST resource. Jackson builds the JSON body from the getters and
 * fills the object back through the setters, and the Swagger annotations describe each field for
 * the API documentation. The case id is read and written by a dedicated nullable-long serializer
 * and deserializer pair. The timestamp is written by JsonDateSerializer, and the link list comes
 * from the inherited ResourceSupport.
 */
package com.ixmevia.web.rest.v1.resource.impl;

import com.ixmevia.web.rest.v1.resource.ICaseEvent;
import com.ixmevia.web.rest.v1.resource.NullableLong;
import com.ixmevia.web.rest.v1.serializer.JsonDateSerializer;
import com.ixmevia.web.rest.v1.serializer.JsonNullableLongDeserializer;
import com.ixmevia.web.rest.v1.serializer.JsonNullableLongSerializer;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

import java.util.Date;

import org.springframework.hateoas.ResourceSupport;

@ApiModel(value = "CaseEvent", description = "Case event information")
public class CaseEvent extends ResourceSupport implements ICaseEvent {

    /**
     * A primitive long, so an event whose id was never set carries 0 rather than an absent value.
     */
    @ApiModelProperty(value = "The id of the case event")
    private long eventId;

    /**
     * Empty when the event does not belong to one case, for example a broadcast event.
     */
    @ApiModelProperty(value = "The id of the case")
    private NullableLong caseId;

    /**
     * Declared as Object, so Jackson writes whatever runtime type is stored; when reading without
     * type information it yields maps, lists or plain values.
     */
    @ApiModelProperty(value = "The content of the case event")
    private Object content;

    @ApiModelProperty(value = "The time the case event occurred")
    private Date timestamp;

    @ApiModelProperty(value = "The name of the case event")
    private String name;

    @ApiModelProperty(value = "The status of the case event")
    private String status;

    @ApiModelProperty(value = "The type of the case event")
    private String type;

    @ApiModelProperty(value = "The name of the user who caused the case event")
    private String user;

    /**
     * Exposed in JSON as "id", the name the "id" filter uses.
     */
    @Override
    @JsonProperty("id")
    public long getEventId() {
        return eventId;
    }

    @Override
    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    /**
     * Placing both annotations on the getter binds them to the whole caseId property, so writing
     * and reading go through the same custom pair.
     */
    @Override
    @JsonSerialize(using = JsonNullableLongSerializer.class)
    @JsonDeserialize(using = JsonNullableLongDeserializer.class)
    public NullableLong getCaseId() {
        return caseId;
    }

    @Override
    public void setCaseId(NullableLong caseId) {
        this.caseId = caseId;
    }

    @Override
    public Object getContent() {
        return content;
    }

    @Override
    public void setContent(Object content) {
        this.content = content;
    }

    /**
     * Only writing is customised here; with no deserializer annotation, incoming timestamps use
     * Jackson's default Date handling.
     */
    @Override
    @JsonSerialize(using = JsonDateSerializer.class)
    public Date getTimestamp() {
        return timestamp;
    }

    @Override
    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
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

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getUser() {
        return user;
    }

    @Override
    public void setUser(String user) {
        this.user = user;
    }
}
