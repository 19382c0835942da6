/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.config;

import com.ixmevia.interactions.foundation.exception.InvalidStateException;

/** Holds the one configuration of the running engine. */
public final class ConfigurationFactory {

    private static volatile IConfiguration configuration;

    private ConfigurationFactory() {
    }

    public static void setConfiguration(IConfiguration newConfiguration) {
        configuration = newConfiguration;
    }

    /** The configuration set; InvalidStateException when none is set yet. */
    public static IConfiguration getConfiguration() {
        IConfiguration result = configuration;
        if (result == null) {
            throw new InvalidStateException("No configuration has been set on the ConfigurationFactory");
        }
        return result;
    }
}
