/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.framework.tracking;

import com.ixmevia.interactions.foundation.timetracker.ITimeTrackerFactory;

public class DefaultTimeTrackerFactory implements ITimeTrackerFactory {

    private final boolean enabled;

    public DefaultTimeTrackerFactory(boolean enabled) {
        this.enabled = enabled;
    }
}
