/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.impl;

import com.ixmevia.interactions.ds.IIxmeviaConfiguration;
import com.ixmevia.interactions.foundation.ILicenseProvider;
import com.ixmevia.interactions.foundation.timer.ITimer;
import com.ixmevia.interactions.process.IProcessEngineManager;
import com.ixmevia.interactions.process.ProcessSettings;
import com.ixmevia.interactions.process.ds.IProcessManagerDS;

/**
 * Manages the process engines of the applications. It only holds what it is given; running
 * process engines is engine work that the stand-in does not do.
 */
public class ProcessEngineManager implements IProcessEngineManager {

    private final IIxmeviaConfiguration configuration;
    private final IProcessManagerDS dataSource;
    private final ITimer timer;
    private final ProcessSettings processSettings;
    private final ILicenseProvider licenseProvider;

    public ProcessEngineManager(IIxmeviaConfiguration configuration, IProcessManagerDS dataSource, ITimer timer,
                                ProcessSettings processSettings, ILicenseProvider licenseProvider) {
        this.configuration = configuration;
        this.dataSource = dataSource;
        this.timer = timer;
        this.processSettings = processSettings;
        this.licenseProvider = licenseProvider;
    }
}
