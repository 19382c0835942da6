/*
 * Holds a name and URL pair as a HATEOAS resource described for Swagger; Jackson fills it through
 * the no-argument constructor and setters, while code can build one directly with both values.
 */
package com.ixmevia.web.rest.v1.resource.impl;

import com.ixmevia.web.rest.v1.resource.IEndpoint;
import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

import org.springframework.hateoas.ResourceSupport;

@ApiModel(value = "Endpoint", description = "A named endpoint of a connection.")
public class Endpoint extends ResourceSupport implements IEndpoint {

    @ApiModelProperty(value = "The name of the endpoint.")
    private String name;

    @ApiModelProperty(value = "The url of the endpoint.")
    private String url;

    /**
     * No-argument constructor; the controller fills the endpoint afterwards.
     */
    public Endpoint() {
    }

    /**
     * Stores both values as given, without checks, so null or empty strings reach the JSON
     * unchanged.
     */
    public Endpoint(String name, String url) {
        this.name = name;
        this.url = url;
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
    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }
}
