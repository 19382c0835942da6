/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process;

import com.ixmevia.interactions.portal.ApplicationID;

/**
 * The ignore mode per application name, with a global mode for the other applications.
 */
public interface IIgnoreModeSettings {

    IgnoreMode getIgnoreMode(ApplicationID applicationId);

    IgnoreMode getIgnoreMode(String applicationName);
}
