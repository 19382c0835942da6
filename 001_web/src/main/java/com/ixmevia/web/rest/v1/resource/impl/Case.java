/*
 * Case representation that the REST API exchanges as JSON and describes for Swagger. It consists
 * of plain fields with getters and setters on a HATEOAS ResourceSupport base, which carries the
 * links. Jackson annotations on the getters shape the JSON: the id is written under "id", the
 * creation date goes through the nullable date serializer and deserializer, and attributes are
 * left out when empty.
 */
package com.ixmevia.web.rest.v1.resource.impl;

import com.ixmevia.web.rest.v1.resource.ICase;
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

/**
 * Model name and description used in the generated API documentation.
 */
@ApiModel(value = "Case", description = "Case information")
public class Case extends ResourceSupport implements ICase {

    /**
     * A primitive long, so an id that was never set reads as 0 and not as null.
     */
    @ApiModelProperty(value = "The id of the case")
    private long caseId;

    @ApiModelProperty(value = "The id of the application of the case")
    private String applicationId;

    /**
     * Kept as NullableDate so that the custom serializer and deserializer declared on
     * getCreationDate handle it.
     */
    @ApiModelProperty(value = "The creation date of the case")
    private NullableDate creationDate;

    @ApiModelProperty(value = "The name of the one who has locked the case")
    private String lockedBy;

    @ApiModelProperty(value = "The name of the case")
    private String name;

    @ApiModelProperty(value = "The status of the case")
    private String status;

    @ApiModelProperty(value = "The case attributes that are specified via the request")
    private Map<String, Object> attributes;

    /**
     * Exposed in JSON as "id", like the id of a task.
     */
    @Override
    @JsonProperty("id")
    public long getCaseId() {
        return caseId;
    }

    @Override
    public void setCaseId(long caseId) {
        this.caseId = caseId;
    }

    @Override
    public String getApplicationId() {
        return applicationId;
    }

    @Override
    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    /**
     * Placed on the getter, so both writing and reading the creationDate property use the nullable
     * date classes.
     */
    @Override
    @JsonSerialize(using = JsonNullableDateSerializer.class)
    @JsonDeserialize(using = JsonNullableDateDeserializer.class)
    public NullableDate getCreationDate() {
        return creationDate;
    }

    @Override
    public void setCreationDate(NullableDate creationDate) {
        this.creationDate = creationDate;
    }

    @Override
    public String getLockedBy() {
        return lockedBy;
    }

    @Override
    public void setLockedBy(String lockedBy) {
        this.lockedBy = lockedBy;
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
     * With NON_EMPTY, both a null map and an empty map leave attributes out of the JSON.
     */
    @Override
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public Map<String, Object> getAttributes() {
        return attributes;
    }

    @Override
    public void setAttributes(Map<String, Object> attributes) {
        // Stores the given map as it is, so later changes made by the caller show through
        // getAttributes.
        this.attributes = attributes;
    }
}
