/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process;

/**
 * The settings of the process engine and of the process list, together.
 */
public class ProcessSettings {

    private final IProcessEngineSettings processEngineSettings;
    private final IProcessListSettings processListSettings;

    public ProcessSettings(IProcessEngineSettings processEngineSettings, IProcessListSettings processListSettings) {
        this.processEngineSettings = processEngineSettings;
        this.processListSettings = processListSettings;
    }

    public IProcessEngineSettings getProcessEngineSettings() {
        return processEngineSettings;
    }

    public IProcessListSettings getProcessListSettings() {
        return processListSettings;
    }
}
