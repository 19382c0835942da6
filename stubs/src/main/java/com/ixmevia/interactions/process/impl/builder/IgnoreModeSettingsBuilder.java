/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.impl.builder;

import com.ixmevia.interactions.portal.ApplicationID;
import com.ixmevia.interactions.process.IIgnoreModeSettings;
import com.ixmevia.interactions.process.IgnoreMode;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects a global ignore mode and ignore modes per application name. In the built settings an
 * application's own mode wins, then the global mode, then the fallback settings (if any), and
 * otherwise IgnoreMode.NONE.
 */
public class IgnoreModeSettingsBuilder {

    private IgnoreMode globalIgnoreMode;
    private final Map<String, IgnoreMode> applicationIgnoreModes = new HashMap<String, IgnoreMode>();

    public void setIgnoreMode(IgnoreMode ignoreMode) {
        this.globalIgnoreMode = ignoreMode;
    }

    public void setIgnoreMode(String applicationName, IgnoreMode ignoreMode) {
        if (applicationName == null) {
            throw new IllegalArgumentException("applicationName must not be null");
        }
        if (ignoreMode == null) {
            applicationIgnoreModes.remove(applicationName);
        } else {
            applicationIgnoreModes.put(applicationName, ignoreMode);
        }
    }

    public IIgnoreModeSettings build() {
        return build(null);
    }

    IIgnoreModeSettings build(IIgnoreModeSettings fallback) {
        return new IgnoreModeSettings(globalIgnoreMode, applicationIgnoreModes, fallback);
    }

    private static final class IgnoreModeSettings implements IIgnoreModeSettings {

        private final IgnoreMode globalIgnoreMode;
        private final Map<String, IgnoreMode> applicationIgnoreModes;
        private final IIgnoreModeSettings fallback;

        IgnoreModeSettings(IgnoreMode globalIgnoreMode, Map<String, IgnoreMode> applicationIgnoreModes, IIgnoreModeSettings fallback) {
            this.globalIgnoreMode = globalIgnoreMode;
            this.applicationIgnoreModes = new HashMap<String, IgnoreMode>(applicationIgnoreModes);
            this.fallback = fallback;
        }

        @Override
        public IgnoreMode getIgnoreMode(ApplicationID applicationId) {
            String applicationName = applicationId == null ? null : applicationId.getName();
            return getIgnoreMode(applicationName);
        }

        @Override
        public IgnoreMode getIgnoreMode(String applicationName) {
            IgnoreMode result = applicationName == null ? null : applicationIgnoreModes.get(applicationName);
            if (result == null) {
                result = globalIgnoreMode;
            }
            if (result == null && fallback != null) {
                result = fallback.getIgnoreMode(applicationName);
            }
            return result == null ? IgnoreMode.NONE : result;
        }

        @Override
        public String toString() {
            return "IgnoreModeSettings[global=" + globalIgnoreMode + ", applications=" + applicationIgnoreModes + "]";
        }
    }
}
