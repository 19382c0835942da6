/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.config;

import com.ixmevia.interactions.config.cache.ICacheConfiguration;
import com.ixmevia.interactions.config.mail.IMailConfiguration;
import com.ixmevia.interactions.foundation.connectivity.impl.ISmtpMailConnectionFactory;
import com.ixmevia.interactions.portal.ApplicationID;

public interface IConfiguration {

    boolean isXSSProtectionEnabled();

    boolean isClickJackingProtectionEnabled();

    boolean isStrictTransportSecurityProtectionEnabled();

    boolean isXContentTypeOptionsProtectionEnabled();

    boolean isMigrateDisplayNamesEndpointEnabled();

    /** The HTTP methods to refuse; null when none are. */
    String[] getRestrictedHttpMethods();

    IMailConfiguration getMailConfiguration(String domain);

    ISmtpMailConnectionFactory getSmtpMailConnectionFactory();

    boolean isOfflineEnabled(ApplicationID application);

    ICacheConfiguration getCacheConfiguration();
}
