/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal.ds;

import com.ixmevia.interactions.portal.ApplicationID;

/**
 * Facts about a project: its id, the libraries it uses and the web service calls it makes.
 */
public class ProjectMetadata {

    private final ApplicationID projectId;

    private final LibraryReference[] libraryReferences;

    private final WebServiceCall[] webServiceCalls;

    public ProjectMetadata(ApplicationID projectId, LibraryReference[] libraryReferences, WebServiceCall[] webServiceCalls) {
        this.projectId = projectId;
        this.libraryReferences = libraryReferences;
        this.webServiceCalls = webServiceCalls;
    }

    public ApplicationID getProjectId() {
        return projectId;
    }

    public LibraryReference[] getLibraryReferences() {
        return libraryReferences;
    }

    public WebServiceCall[] getWebServiceCalls() {
        return webServiceCalls;
    }
}
