/*
 * Groups a project id with the list of libraries and the list of webservice calls that describe
 * that project; each setter replaces a whole list.
 */
package com.ixmevia.web.rest.v1.resource;

import java.util.List;

public interface IMetadata {

    public String getProjectId();

    public void setProjectId(String projectId);

    public List<ILibrary> getLibraries();

    public void setLibraries(List<ILibrary> libraries);

    public List<IWebservice> getWebservicecalls();

    public void setWebservicecalls(List<IWebservice> webservicecalls);
}
