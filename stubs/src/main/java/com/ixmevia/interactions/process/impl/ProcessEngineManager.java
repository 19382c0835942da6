/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.impl;

import com.ixmevia.interactions.ds.DefaultApplicationConfiguration;
import com.ixmevia.interactions.ds.IApplicationConfiguration;
import com.ixmevia.interactions.ds.IIxmeviaConfiguration;
import com.ixmevia.interactions.foundation.ILicenseProvider;
import com.ixmevia.interactions.foundation.timer.ITimer;
import com.ixmevia.interactions.foundation.timer.ITimerEvent;
import com.ixmevia.interactions.foundation.timer.ITimerListener;
import com.ixmevia.interactions.portal.ApplicationID;
import com.ixmevia.interactions.portal.ds.ProjectModel;
import com.ixmevia.interactions.process.IProcessEngineManager;
import com.ixmevia.interactions.process.ProcessSettings;
import com.ixmevia.interactions.process.dao.IProcessCaseDao;
import com.ixmevia.interactions.process.dao.impl.MemoryCaseDao;
import com.ixmevia.interactions.process.ds.IProcessManagerDS;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Manages the process engines of the applications: one per loaded project, on the case DAO of
 * the application's configuration (else an in-memory one of its own), and hands each timer event
 * on to all of them. The licence provider is only kept: the stand-in checks no licence.
 */
public class ProcessEngineManager implements IProcessEngineManager {

    private final IIxmeviaConfiguration configuration;
    private final IProcessManagerDS dataSource;
    private final ITimer timer;
    private final ProcessSettings processSettings;
    private final ILicenseProvider licenseProvider;
    private final Map<ApplicationID, ProcessEngine> engines = new LinkedHashMap<ApplicationID, ProcessEngine>();
    private IProcessCaseDao ownDao;

    public ProcessEngineManager(IIxmeviaConfiguration configuration, IProcessManagerDS dataSource, ITimer timer,
                                ProcessSettings processSettings, ILicenseProvider licenseProvider) {
        this.configuration = configuration;
        this.dataSource = dataSource;
        this.timer = timer;
        this.processSettings = processSettings;
        this.licenseProvider = licenseProvider;
        if (timer != null) {
            timer.addListener(new ITimerListener() {
                public void onTimerEvent(ITimerEvent event) {
                    for (ProcessEngine engine : engines()) {
                        engine.onTimer(event.getTime());
                    }
                }
            });
        }
    }

    /** The engine of the project, made anew when the project was loaded again. */
    public synchronized ProcessEngine getProcessEngine(ProjectModel project) {
        ProcessEngine engine = engines.get(project.getApplicationId());
        if (engine == null || engine.getProject() != project) {
            engine = new ProcessEngine(project, dao(project.getApplicationId()));
            engines.put(project.getApplicationId(), engine);
        }
        return engine;
    }

    private synchronized List<ProcessEngine> engines() {
        return new ArrayList<ProcessEngine>(engines.values());
    }

    private IProcessCaseDao dao(ApplicationID applicationId) {
        IApplicationConfiguration config = configuration == null ? null : configuration.getApplicationConfiguration(applicationId);
        if (config instanceof DefaultApplicationConfiguration && ((DefaultApplicationConfiguration) config).getProcessCaseDao() != null) {
            return ((DefaultApplicationConfiguration) config).getProcessCaseDao();
        }
        if (ownDao == null) {
            ownDao = new MemoryCaseDao();
        }
        return ownDao;
    }
}
