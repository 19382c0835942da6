/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.impl.builder;

import com.ixmevia.interactions.portal.ApplicationID;
import com.ixmevia.interactions.process.IIgnoreModeSettings;
import com.ixmevia.interactions.process.IProcessEngineSettings;
import com.ixmevia.interactions.process.IgnoreMode;

/**
 * Builds the process engine settings. Limits left unset mean no limit; started tasks are not
 * cancelled unless set.
 */
public class ProcessEngineSettingsBuilder {

    private final IgnoreModeSettingsBuilder ignoreModeBuilder;
    private boolean cancelStartedTasks;
    private Integer workListLimit;
    private Integer caseListLimit;

    public ProcessEngineSettingsBuilder(IgnoreModeSettingsBuilder ignoreModeBuilder) {
        if (ignoreModeBuilder == null) {
            throw new IllegalArgumentException("ignoreModeBuilder must not be null");
        }
        this.ignoreModeBuilder = ignoreModeBuilder;
    }

    public void setCancelStartedTasks(boolean cancelStartedTasks) {
        this.cancelStartedTasks = cancelStartedTasks;
    }

    public void setWorkListLimit(int workListLimit) {
        this.workListLimit = workListLimit;
    }

    public void setCaseListLimit(int caseListLimit) {
        this.caseListLimit = caseListLimit;
    }

    public IProcessEngineSettings build() {
        return new ProcessEngineSettings(ignoreModeBuilder.build(), cancelStartedTasks, workListLimit, caseListLimit);
    }

    private static final class ProcessEngineSettings implements IProcessEngineSettings {

        private final IIgnoreModeSettings ignoreModeSettings;
        private final boolean cancelStartedTasks;
        private final Integer workListLimit;
        private final Integer caseListLimit;

        ProcessEngineSettings(IIgnoreModeSettings ignoreModeSettings, boolean cancelStartedTasks, Integer workListLimit, Integer caseListLimit) {
            this.ignoreModeSettings = ignoreModeSettings;
            this.cancelStartedTasks = cancelStartedTasks;
            this.workListLimit = workListLimit;
            this.caseListLimit = caseListLimit;
        }

        @Override
        public IgnoreMode getIgnoreMode(ApplicationID applicationId) {
            return ignoreModeSettings.getIgnoreMode(applicationId);
        }

        @Override
        public IgnoreMode getIgnoreMode(String applicationName) {
            return ignoreModeSettings.getIgnoreMode(applicationName);
        }

        @Override
        public boolean isCancelStartedTasks() {
            return cancelStartedTasks;
        }

        @Override
        public Integer getWorkListLimit() {
            return workListLimit;
        }

        @Override
        public Integer getCaseListLimit() {
            return caseListLimit;
        }
    }
}
