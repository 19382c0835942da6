package com.ixmevia.web.security;

import java.util.Properties;

/**
 * The users of the settings, in the form an in-memory user service reads: each setting
 * "user.&lt;name&gt;=&lt;password&gt;,&lt;role&gt;[,&lt;role&gt;...]" gives the user &lt;name&gt;.
 */
public final class SettingsUsers {

    private static final String PREFIX = "user.";

    private SettingsUsers() {
    }

    /**
     * Only keys starting with "user." are copied, with the prefix removed. For example,
     * "user.ann=pw,ADMIN" becomes "ann=pw,ADMIN".
     */
    public static Properties of(Properties settings) {
        Properties users = new Properties();
        // stringPropertyNames also returns keys from the defaults of settings. Empty settings give
        // an empty result.
        for (String key : settings.stringPropertyNames()) {
            if (key.startsWith(PREFIX)) {
                users.setProperty(key.substring(PREFIX.length()), settings.getProperty(key));
            }
        }
        return users;
    }
}
