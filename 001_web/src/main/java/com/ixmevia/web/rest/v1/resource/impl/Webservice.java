/*
 * Describes a configured web service as a REST resource with a name, an endpoint and a type
 * limited to the SOAP or REST constants; setType enforces that limit, and the full constructor
 * uses it too.
 */
package com.ixmevia.web.rest.v1.resource.impl;

import com.ixmevia.web.rest.v1.resource.IWebservice;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

import org.springframework.hateoas.Link;
import org.springframework.hateoas.ResourceSupport;

@ApiModel(value = "Webservice", description = "A Stellwork webservice.")
public class Webservice extends ResourceSupport implements IWebservice {

    public static final String TYPE_SOAP = "SOAP";
    public static final String TYPE_REST = "REST";

    @ApiModelProperty(value = "The name of the webservice.")
    private String name;

    @ApiModelProperty(value = "The endpoint of the webservice.")
    private String endpoint;

    @ApiModelProperty(value = "The type of the webservice, SOAP or REST.")
    private String type;

    /**
     * Leaves every field null, including type, because validation happens only in setType.
     */
    public Webservice() {
    }

    /**
     * Routes type through setType so an invalid type makes construction fail with
     * IllegalArgumentException; name and endpoint are stored as given.
     */
    public Webservice(String name, String endpoint, String type) {
        this.name = name;
        this.endpoint = endpoint;
        setType(type);
    }

    /**
     * Always null and excluded from JSON, so this resource exposes no id link.
     */
    @Override
    @JsonIgnore
    public Link getId() {
        return null;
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
    public String getType() {
        return type;
    }

    @Override
    public void setType(String type) {
        // Case-sensitive match: "soap" or null is rejected, and the current type stays unchanged.
        if (!TYPE_SOAP.equals(type) && !TYPE_REST.equals(type)) {
            throw new IllegalArgumentException("Type must be 'SOAP' or 'REST'");
        }

        this.type = type;
    }

    @Override
    public String getEndpoint() {
        return endpoint;
    }

    @Override
    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }
}
