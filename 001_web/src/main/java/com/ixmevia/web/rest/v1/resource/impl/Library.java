/*
 * Describes one library of a project, its name, version and release notes, as a REST resource for
 * Jackson and Swagger. The link list of ResourceSupport is kept, but the inherited id accessor is
 * overridden, so a serialized library shows only its three fields and any links.
 */
package com.ixmevia.web.rest.v1.resource.impl;

import com.ixmevia.web.rest.v1.resource.ILibrary;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

import org.springframework.hateoas.Link;
import org.springframework.hateoas.ResourceSupport;

@ApiModel(value = "Library", description = "A library used by a project.")
public class Library extends ResourceSupport implements ILibrary {

    @ApiModelProperty(value = "The name of the library.")
    private String name;

    /**
     * Kept as free text, so any version format passes through verbatim; nothing here compares or
     * orders versions.
     */
    @ApiModelProperty(value = "The version of the library.")
    private String version;

    /**
     * Free text stored in a single string with no length limit or formatting applied.
     */
    @ApiModelProperty(value = "The release notes of the library.")
    private String releaseNotes;

    /**
     * Always null and hidden from JSON, so no self link id is exposed for a library.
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
    public String getVersion() {
        return version;
    }

    @Override
    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String getReleaseNotes() {
        return releaseNotes;
    }

    @Override
    public void setReleaseNotes(String releaseNotes) {
        this.releaseNotes = releaseNotes;
    }
}
