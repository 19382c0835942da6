/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal.model;

import com.ixmevia.interactions.foundation.ILicenseProvider;
import com.ixmevia.interactions.foundation.Version;
import com.ixmevia.interactions.metamodel.Channel;
import com.ixmevia.interactions.portal.ApplicationID;
import com.ixmevia.interactions.portal.IApplication;
import com.ixmevia.interactions.portal.IPortalEngine;
import com.ixmevia.interactions.portal.IPortalMessageBus;
import com.ixmevia.interactions.portal.IPortalSession;
import com.ixmevia.interactions.portal.IWebServices;
import com.ixmevia.interactions.portal.ds.IApplicationDS;
import com.ixmevia.interactions.portal.ds.IApplicationVisitor;
import com.ixmevia.interactions.portal.ds.IPortalEngineDS;
import com.ixmevia.interactions.portal.ds.ProjectMetadata;
import com.ixmevia.interactions.portal.ds.ProjectModel;
import com.ixmevia.interactions.portal.exception.UnknownApplicationException;
import com.ixmevia.interactions.portal.model.session.PortalSession;
import com.ixmevia.interactions.process.IProcessEngine;
import com.ixmevia.interactions.process.IProcessEngineManager;
import com.ixmevia.interactions.process.impl.ProcessEngine;
import com.ixmevia.interactions.process.impl.ProcessEngineManager;
import com.ixmevia.interactions.project.IProject;
import com.ixmevia.interactions.project.IUserData;
import com.ixmevia.interactions.project.ModuleID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The portal engine over a data source, optionally with process support. It gives the
 * applications of the data source, each loaded once until the cache is reset. The licence
 * provider is only kept: the stand-in checks no licence.
 */
public class PortalEngine implements IPortalEngine {

    private final IPortalEngineDS dataSource;

    private final IProcessEngineManager processEngineManager;

    private final ILicenseProvider licenseProvider;

    private final Map<ApplicationID, IApplication> applications = new HashMap<ApplicationID, IApplication>();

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
        prepareConfigurations();
    }

    /**
     * Asks for the configuration of every application of the data source once, so that the
     * application's plug-in factories are built at the start and a conflict among the plug-ins
     * (two of one name) stops it.
     */
    private void prepareConfigurations() {
        dataSource.iterateApplications(new IApplicationVisitor() {
            public void visit(ApplicationID applicationId) {
                IApplicationDS loader = dataSource.getProjectLoader(applicationId, null);
                if (loader instanceof ProjectModel) {
                    ((ProjectModel) loader).getApplicationConfiguration();
                }
            }
        });
    }

    @Override
    public String[] getApplications() {
        final Set<String> names = new LinkedHashSet<String>();
        dataSource.iterateApplications(new IApplicationVisitor() {
            public void visit(ApplicationID applicationId) {
                names.add(applicationId.getName());
            }
        });
        return names.toArray(new String[names.size()]);
    }

    /** Lowest first; none for an unknown application. */
    @Override
    public Version[] getVersions(final String applicationName) {
        final List<Version> versions = new ArrayList<Version>();
        dataSource.iterateApplications(new IApplicationVisitor() {
            public void visit(ApplicationID applicationId) {
                if (applicationId.getName().equals(applicationName) && applicationId.getVersion() != null) {
                    versions.add(applicationId.getVersion());
                }
            }
        });
        Collections.sort(versions);
        return versions.toArray(new Version[versions.size()]);
    }

    /** The highest version. */
    @Override
    public Version getDefaultVersion(String applicationName) {
        Version[] versions = getVersions(applicationName);
        if (versions.length == 0) {
            throw new UnknownApplicationException(applicationName, null);
        }
        return versions[versions.length - 1];
    }

    @Override
    public boolean applicationExists(ApplicationID applicationId) {
        try {
            getApplication(applicationId);
            return true;
        } catch (UnknownApplicationException e) {
            return false;
        }
    }

    /** A null version stands for the default version. */
    @Override
    public synchronized IApplication getApplication(ApplicationID applicationId) {
        if (applicationId == null) {
            throw new IllegalArgumentException("applicationId is mandatory");
        }
        ApplicationID id = applicationId;
        if (id.getVersion() == null) {
            id = new ApplicationID(id.getName(), getDefaultVersion(id.getName()));
        }
        IApplication application = applications.get(id);
        if (application == null) {
            IApplicationDS loader = dataSource.getProjectLoader(id, null);
            if (!(loader instanceof ProjectModel)) {
                throw new UnknownApplicationException(id.getName(), id.getVersion());
            }
            application = new Application((ProjectModel) loader, processEngine((ProjectModel) loader));
            applications.put(id, application);
        }
        return application;
    }

    /** The libraries the export names and the web service calls the project's flows make. */
    @Override
    public ProjectMetadata getApplicationMetadata(ApplicationID applicationId) {
        ProjectModel project = ((Application) getApplication(applicationId)).project;
        return new ProjectMetadata(project.getApplicationId(), project.getLibraries(), project.getWebServiceCalls());
    }

    /** Null when the application declares no process. */
    @Override
    public ISolution getSolution(ApplicationID applicationId) {
        IApplication application = getApplication(applicationId);
        ProcessEngine processEngine = ((Application) application).processEngine;
        return processEngine == null ? null : processEngine.getSolution(application);
    }

    /** The project's process engine when the engine has process support, else null. */
    private ProcessEngine processEngine(ProjectModel project) {
        return processEngineManager instanceof ProcessEngineManager
                ? ((ProcessEngineManager) processEngineManager).getProcessEngine(project) : null;
    }

    @Override
    public synchronized void resetCache() {
        applications.clear();
    }

    @Override
    public synchronized void resetCache(String applicationName) {
        for (Iterator<ApplicationID> ids = applications.keySet().iterator(); ids.hasNext();) {
            if (ids.next().getName().equals(applicationName)) {
                ids.remove();
            }
        }
    }

    /** An application: its project and the sessions started on it. */
    private static final class Application implements IApplication {

        private final ProjectModel project;

        private final ProcessEngine processEngine;

        Application(ProjectModel project, ProcessEngine processEngine) {
            this.project = project;
            this.processEngine = processEngine;
        }

        public ApplicationID getId() {
            return project.getApplicationId();
        }

        public IProject getConfiguration() {
            return project;
        }

        /** Null without process support. */
        public IProcessEngine getProcessEngine() {
            return processEngine;
        }

        public IWebServices getWebServices() {
            return project.getWebServices();
        }

        public IPortalSession createSession(Channel channel, IUserData userData, IPortalMessageBus messageBus) {
            return watched(new PortalSession(project, channel, userData, messageBus), userData);
        }

        /** The stand-in's projects have no modules: the session runs the project's flows. */
        public IPortalSession createSession(ModuleID moduleId, Channel channel, IUserData userData, IPortalMessageBus messageBus) {
            return watched(new PortalSession(project, channel, userData, messageBus), userData);
        }

        /** A session whose start of a process's flow starts a case. */
        private PortalSession watched(PortalSession session, IUserData userData) {
            if (processEngine != null) {
                processEngine.watch(session, userData);
            }
            return session;
        }

        public IPortalSession restoreSession(String sessionXml, IPortalMessageBus messageBus) {
            throw new UnsupportedOperationException("not in the engine stand-in yet");
        }

        public IPortalSession restoreSession(ISessionState sessionState, IPortalMessageBus messageBus) {
            throw new UnsupportedOperationException("not in the engine stand-in yet");
        }
    }
}
