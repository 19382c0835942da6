/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.utility;

import java.io.File;

/** The ixmevia home folder, given by the system property ixmevia.home. */
public class SystemProperties {

    private static final String HOME_PROPERTY = "ixmevia.home";

    private SystemProperties() {
    }

    /** The folder named by ixmevia.home, or null when the property is not set (never throws). */
    public static File getIxmeviaHomeFolder() {
        String home = System.getProperty(HOME_PROPERTY);
        if (home == null || home.trim().isEmpty()) {
            return null;
        }
        return new File(home.trim());
    }

    /** True when ixmevia.home is set and names an existing directory. */
    public static boolean hasHomeDirectory() {
        File home = getIxmeviaHomeFolder();
        return home != null && home.isDirectory();
    }
}
