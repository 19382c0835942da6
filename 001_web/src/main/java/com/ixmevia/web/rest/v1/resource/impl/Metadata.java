/*
 * Implements IMetadata as a Spring HATEOAS resource described for Swagger, holding a project id
 * and the lists of libraries and webservice calls. The constructor and setters store the list
 * references they are given, so a caller who later changes such a list changes this object too.
 * Jackson is told to skip the project id and the inherited id link, so the JSON shows only the
 * libraries, the webservice calls and the ResourceSupport links.
 */
package com.ixmevia.web.rest.v1.resource.impl;

import com.ixmevia.web.rest.v1.resource.ILibrary;
import com.ixmevia.web.rest.v1.resource.IMetadata;
import com.ixmevia.web.rest.v1.resource.IWebservice;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

import java.util.List;

import org.springframework.hateoas.Link;
import org.springframework.hateoas.ResourceSupport;

@ApiModel(value = "Metadata", description = "The metadata of a Blueriq project.")
public class Metadata extends ResourceSupport implements IMetadata {

    private String projectId;

    /**
     * Libraries
     */
    @ApiModelProperty(value = "The used libraries in the project.")
    private List<ILibrary> libraries;

    /**
     * Webservice calls
     */
    @ApiModelProperty(value = "The used webservice calls in the project.")
    private List<IWebservice> webservicecalls;

    /**
     * Used by ResourceFactory.createMetadata; every field starts as null.
     */
    public Metadata() {

    }

    /**
     * Stores the arguments as given, so a null list stays null and getLibraries or
     * getWebservicecalls will return null.
     */
    public Metadata(String projectId, List<ILibrary> libraries, List<IWebservice> webservicecalls) {
        this.projectId = projectId;
        this.libraries = libraries;
        this.webservicecalls = webservicecalls;
    }

    /**
     * The project id stays available to Java callers but is marked for Jackson to leave out of
     * JSON.
     */
    @JsonIgnore
    public String getProjectId() {
        return projectId;
    }

    @Override
    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    /**
     * Overrides ResourceSupport.getId to return null and hides it from JSON, so no id link is
     * written for this resource.
     */
    @JsonIgnore
    public Link getId() {
        return null;
    }

    @Override
    public List<ILibrary> getLibraries() {
        return libraries;
    }

    @Override
    public void setLibraries(List<ILibrary> libraries) {
        this.libraries = libraries;
    }

    @Override
    public List<IWebservice> getWebservicecalls() {
        return webservicecalls;
    }

    @Override
    public void setWebservicecalls(List<IWebservice> webservicecalls) {
        this.webservicecalls = webservicecalls;
    }
}
