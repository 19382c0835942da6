/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal.model;

import com.ixmevia.interactions.foundation.ILicenseProvider;
import com.ixmevia.interactions.foundation.Version;
import com.ixmevia.interactions.portal.ApplicationID;
import com.ixmevia.interactions.portal.IApplication;
import com.ixmevia.interactions.portal.IPortalEngine;
import com.ixmevia.interactions.portal.ds.IPortalEngineDS;
import com.ixmevia.interactions.portal.ds.ProjectMetadata;
import com.ixmevia.interactions.process.IProcessEngineManager;

/**
 * The portal engine over a data source, optionally with process support.
 */
public class PortalEngine implements IPortalEngine {

    private final IPortalEngineDS dataSource;

    private final IProcessEngineManager processEngineManager;

    private final ILicenseProvider licenseProvider;

    /**
     * An engine without process support.
     */
    public PortalEngine(IPortalEngineDS dataSource) {
        this(dataSource, null, null);
    }

    public PortalEngine(IPortalEngineDS dataSource, IProcessEngineManager processEngineManager, ILicenseProvider licenseProvider) {
        this.dataSource = dataSource;
        this.processEngineManager = processEngineManager;
        this.licenseProvider = licenseProvider;
    }

    @Override
    public String[] getApplications() {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public Version[] getVersions(String applicationName) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public Version getDefaultVersion(String applicationName) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public boolean applicationExists(ApplicationID applicationId) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public IApplication getApplication(ApplicationID applicationId) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public ProjectMetadata getApplicationMetadata(ApplicationID applicationId) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public ISolution getSolution(ApplicationID applicationId) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public void resetCache() {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public void resetCache(String applicationName) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }
}
