/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.impl.builder;

import com.ixmevia.interactions.portal.ApplicationID;
import com.ixmevia.interactions.process.IIgnoreModeSettings;
import com.ixmevia.interactions.process.IProcessListSettings;
import com.ixmevia.interactions.process.IgnoreMode;

/**
 * Builds the process list settings. Where its own ignore modes decide nothing for an
 * application, the fallback settings (if set) answer.
 */
public class ProcessListSettingsBuilder {

    private final IgnoreModeSettingsBuilder ignoreModeBuilder;
    private IIgnoreModeSettings fallback;

    public ProcessListSettingsBuilder(IgnoreModeSettingsBuilder ignoreModeBuilder) {
        if (ignoreModeBuilder == null) {
            throw new IllegalArgumentException("ignoreModeBuilder must not be null");
        }
        this.ignoreModeBuilder = ignoreModeBuilder;
    }

    public void setFallback(IIgnoreModeSettings fallback) {
        this.fallback = fallback;
    }

    public IProcessListSettings build() {
        return new ProcessListSettings(ignoreModeBuilder.build(fallback));
    }

    private static final class ProcessListSettings implements IProcessListSettings {

        private final IIgnoreModeSettings ignoreModeSettings;

        ProcessListSettings(IIgnoreModeSettings ignoreModeSettings) {
            this.ignoreModeSettings = ignoreModeSettings;
        }

        @Override
        public IgnoreMode getIgnoreMode(ApplicationID applicationId) {
            return ignoreModeSettings.getIgnoreMode(applicationId);
        }

        @Override
        public IgnoreMode getIgnoreMode(String applicationName) {
            return ignoreModeSettings.getIgnoreMode(applicationName);
        }
    }
}
