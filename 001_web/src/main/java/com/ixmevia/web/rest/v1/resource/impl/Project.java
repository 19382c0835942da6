/*
 * Implements IProject as a Spring HATEOAS resource with a string id, name and version, and defines
 * value equality over those three fields. The id reaches JSON under the name "id" through
 * getProjectId, while the inherited getId returns null and is hidden, so the two never compete for
 * the same key. equals and hashCode both read the same three fields, so projects that are equal
 * always share a hash.
 */
package com.ixmevia.web.rest.v1.resource.impl;

import com.ixmevia.web.rest.v1.resource.IProject;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

import org.springframework.hateoas.Link;
import org.springframework.hateoas.ResourceSupport;

@ApiModel(value = "Project", description = "A Blueriq project.")
public class Project extends ResourceSupport implements IProject {

    /**
     * Project ID
     */
    @ApiModelProperty(value = "The id of the project.")
    private String projectId;

    /**
     * Name
     */
    @ApiModelProperty(value = "The name of the project.")
    private String name;

    /**
     * Version
     */
    @ApiModelProperty(value = "The version of the project.")
    private String version;

    /**
     * Used by ResourceFactory.createProject; every field starts as null.
     */
    public Project() {

    }

    /**
     * The first argument is stored as projectId.
     */
    public Project(String id, String name, String version) {
        projectId = id;
        this.name = name;
        this.version = version;
    }

    @JsonIgnore
    public Link getId() {
        return null;
    }

    /**
     * Serialized under the name id, which fills the place left by the hidden getId link.
     */
    @JsonProperty(value = "id")
    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String id) {
        this.projectId = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requiring the exact class keeps equality symmetric with subclasses.
        if ((obj == null) || (obj.getClass() != this.getClass())) {
            return false;
        }
        Project proj = (Project) obj;
        // Every field must be non-null to match, so two separate projects that both lack a name
        // are unequal, while a single instance still equals itself through the identity check.
        // super.equals also applies ResourceSupport's own comparison.
        return super.equals(proj) && (projectId != null && projectId.equals(proj.projectId))
                && (name != null && name.equals(proj.name)) && (version != null && version.equals(proj.version));
    }

    @Override
    public int hashCode() {
        // This uses the usual 31-multiplier chain and treats a null field as 0. With all three
        // fields null it gives 31, then 961, then 29791.
        int hashCode = 1;

        hashCode = 31 * hashCode + (projectId == null ? 0 : projectId.hashCode());
        hashCode = 31 * hashCode + (name == null ? 0 : name.hashCode());
        hashCode = 31 * hashCode + (version == null ? 0 : version.hashCode());

        return hashCode;
    }

}
