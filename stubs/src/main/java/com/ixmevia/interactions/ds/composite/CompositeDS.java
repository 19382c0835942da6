/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.ds.composite;

import com.ixmevia.interactions.ds.IIxmeviaConfiguration;
import com.ixmevia.interactions.foundation.io.IResourceManager;
import com.ixmevia.interactions.foundation.report.IInitializationReport;
import com.ixmevia.interactions.foundation.report.InitializationException;
import com.ixmevia.interactions.foundation.timer.ITimer;
import com.ixmevia.interactions.portal.ApplicationID;
import com.ixmevia.interactions.portal.IFactoryManager;
import com.ixmevia.interactions.portal.ds.IApplicationDS;
import com.ixmevia.interactions.portal.ds.IApplicationVisitor;
import com.ixmevia.interactions.portal.ds.IPortalEngineDS;
import com.ixmevia.interactions.process.ds.IModuleVisitor;
import com.ixmevia.interactions.process.ds.IProcessManagerDS;
import com.ixmevia.interactions.process.ds.IProcessModuleDS;
import com.ixmevia.interactions.project.ModuleID;
import com.ixmevia.interactions.userscope.dao.IUserScopeDao;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Combines several data sources, each under its own prefix: it iterates the applications of all
 * and loads an application from the one that has it. Modules and the defaults are engine work
 * that the stand-in does not do.
 */
public class CompositeDS implements IPortalEngineDS, IProcessManagerDS {

    private final IIxmeviaConfiguration configuration;
    private Map<String, IPortalEngineDS> datasources = new TreeMap<String, IPortalEngineDS>();

    public CompositeDS(IIxmeviaConfiguration configuration) {
        this.configuration = configuration;
    }

    /** Prefix to data source; replaces the data sources set before. */
    public void setDatasources(Map<String, IPortalEngineDS> datasources) {
        this.datasources = new TreeMap<String, IPortalEngineDS>(datasources);
    }

    public Map<String, IPortalEngineDS> getDatasources() {
        return Collections.unmodifiableMap(datasources);
    }

    public IResourceManager getDefaultResourceManager() {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    public IFactoryManager getDefaultFactoryManager() {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    public ITimer getTimer() {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    public IUserScopeDao getUserScopeDao() {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    /** Asks the data sources in prefix order; null when none has the application. */
    public IApplicationDS getProjectLoader(ApplicationID id, IInitializationReport report) {
        for (IPortalEngineDS datasource : datasources.values()) {
            IApplicationDS loader = datasource.getProjectLoader(id, report);
            if (loader != null) {
                return loader;
            }
        }
        return null;
    }

    /** Visits the applications of every data source, in prefix order. */
    public void iterateApplications(IApplicationVisitor visitor) {
        for (IPortalEngineDS datasource : datasources.values()) {
            datasource.iterateApplications(visitor);
        }
    }

    @Override
    public IProcessModuleDS getModuleLoader(ModuleID id) {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }

    @Override
    public void iterateModules(IModuleVisitor visitor) throws InitializationException {
        throw new UnsupportedOperationException("not in the engine stand-in yet");
    }
}
