/*
 * Identifies a project by an id, a name and a version, all held as strings.
 */
package com.ixmevia.web.rest.v1.resource;

public interface IProject {

    public String getProjectId();

    public void setProjectId(String projectId);

    public String getName();

    public void setName(String name);

    public String getVersion();

    public void setVersion(String version);
}
