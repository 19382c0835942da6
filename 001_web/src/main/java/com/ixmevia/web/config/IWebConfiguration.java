package com.ixmevia.web.config;

import com.ixmevia.interactions.ds.IApplicationConfiguration;
import com.ixmevia.interactions.portal.ApplicationMode;

/**
 * Turns the per-application annotated context into the engine's application configuration.
 */
public interface IWebConfiguration {
	/**
	 * If no mode is provided it defaults to the DEV mode. For normal applications,
	 * preferably use {@link IWebConfiguration#toApplicationConfiguration(AnnotatedConfigContext, ApplicationMode)}
	 */
	@Deprecated
	IApplicationConfiguration toApplicationConfiguration(AnnotatedConfigContext context);

	/**
	 * The mode given here is set on the returned configuration.
	 */
	IApplicationConfiguration toApplicationConfiguration(AnnotatedConfigContext context, ApplicationMode applicationMode);
}
