/*
 * Answers the framework's configuration queries from the injected ixmeviaProperties. The security
 * switches and restricted HTTP methods are resolved once, at injection, through Spring
 * expressions. Mail and offline settings are looked up in the raw properties on each call. The
 * SMTP factory is a shared DKIM instance, and cache settings come from an autowired
 * ICacheConfiguration bean.
 */
package com.ixmevia.web.config;

import com.ixmevia.interactions.config.IConfiguration;
import com.ixmevia.interactions.config.cache.ICacheConfiguration;
import com.ixmevia.interactions.config.mail.IMailConfiguration;
import com.ixmevia.interactions.foundation.connectivity.impl.ISmtpMailConnectionFactory;
import com.ixmevia.interactions.portal.ApplicationID;
import com.ixmevia.web.connectivity.mail.DkimSmtpMailConnectionFactory;

import java.util.Properties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;

/**
 * Main Configuration class for a annotation config.
 */
public class ApplicationConfiguration implements IConfiguration {

	/**
	 * The raw Properties are kept for the per-domain mail lookups and the per-application offline
	 * lookups, whose keys depend on the argument of each call.
	 */
	@Autowired
	@Qualifier("ixmeviaProperties")
	private Properties properties;

	/**
	 * When their keys are missing, the fallbacks turn XSS, clickjacking and X-Content-Type-Options
	 * protection on, and turn strict transport security and the display-name migration endpoint
	 * off.
	 */
	@Value("#{ixmeviaProperties['xss_protection.enabled'] ?: true}")
	private boolean isXSSProtectionEnabled;

	@Value("#{ixmeviaProperties['clickjacking_protection.enabled'] ?: true}")
	private boolean isClickJackingEnabled;
	
	@Value("#{ixmeviaProperties['migrate-displaynames-endpoint.enabled'] ?: false}")
	private boolean migrateDisplayNamesEndpoint;

	@Value("#{ixmeviaProperties['strict_transport_security.enabled'] ?: false}")
	private boolean strictTransportSecurity;
	
	@Value("#{ixmeviaProperties['x_content_type_option.enabled'] ?: true}")
	private boolean isXContentTypeOptions;

	/**
	 * Unlike the flags above, this setting has no fallback value.
	 */
	@Value("#{ixmeviaProperties['security.http.restricted-methods']}")
	private String[] restrictedHttpMethods;

	@Autowired
	private ICacheConfiguration cacheConfiguration;

	@Override
	public boolean isXSSProtectionEnabled() {
		return this.isXSSProtectionEnabled;
	}

	@Override
	public IMailConfiguration getMailConfiguration(String domain) {
		// A new factory is built on each call, so every lookup reads the properties for the domain
		// that was passed in.
		MailDomainConfigurationFactory mailDomainConfigurationFactory = new MailDomainConfigurationFactory();
		return mailDomainConfigurationFactory.getMailConfiguration(domain, this.properties);
	}

	@Override
	public ISmtpMailConnectionFactory getSmtpMailConnectionFactory() {
		return DkimSmtpMailConnectionFactory.getInstance();
	}

	@Override
	public boolean isOfflineEnabled(final ApplicationID application) {
		return OfflineConfiguration.getConfiguration(application, properties).isOfflineEnabled();
	}

	@Override
	public boolean isClickJackingProtectionEnabled() {
		return this.isClickJackingEnabled;
	}

	@Override
	public boolean isMigrateDisplayNamesEndpointEnabled() {
		return migrateDisplayNamesEndpoint;
	}
	
	@Override
	public boolean isStrictTransportSecurityProtectionEnabled() {
		return strictTransportSecurity;
	}

	@Override
	public boolean isXContentTypeOptionsProtectionEnabled() {
		return isXContentTypeOptions;
	}

	@Override
	public String[] getRestrictedHttpMethods() {
		return restrictedHttpMethods;
	}

	@Override
	public ICacheConfiguration getCacheConfiguration() {
		return cacheConfiguration;
	}
}
