/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal;

import com.ixmevia.interactions.foundation.Version;
import com.ixmevia.interactions.portal.ds.ProjectMetadata;
import com.ixmevia.interactions.portal.model.ISolution;

/**
 * Entry point of the engine: gives access to the applications it has loaded.
 */
public interface IPortalEngine {

    /**
     * @return the names of all applications.
     */
    String[] getApplications();

    Version[] getVersions(String applicationName);

    Version getDefaultVersion(String applicationName);

    boolean applicationExists(ApplicationID applicationId);

    /**
     * @throws com.ixmevia.interactions.portal.exception.UnknownApplicationException for an unknown application.
     */
    IApplication getApplication(ApplicationID applicationId);

    ProjectMetadata getApplicationMetadata(ApplicationID applicationId);

    ISolution getSolution(ApplicationID applicationId);

    /**
     * Clears the cache of all applications.
     */
    void resetCache();

    /**
     * Clears the cache of one application.
     */
    void resetCache(String applicationName);
}
