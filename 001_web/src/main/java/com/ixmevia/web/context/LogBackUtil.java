package com.ixmevia.web.context;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.joran.spi.JoranException;

import com.ixmevia.interactions.foundation.utility.SystemProperties;

import java.io.File;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogBackUtil {

	private static final Logger LOG = LoggerFactory.getLogger(IxmeviaXmlWebApplicationContext.class);

	/**
	 * Ensure that the right log config file is used on system startup.
	 *
	 * If a logback.xml exists in the ixmevia home folder, logback is reset and
	 * reconfigured with it.
	 */
	public static void configureLogging() {
		// Check if we have a log config file
		if (!SystemProperties.hasHomeDirectory()) {
			return;
		}
		File customLogConfig = new File(SystemProperties.getIxmeviaHomeFolder(), "logback.xml");
		if (!customLogConfig.exists()) {
			return;
		}

		// Make sure logback is used
		ILoggerFactory loggerFactory = LoggerFactory.getILoggerFactory();
		// With a different SLF4J binding, the logback API does not apply, so logging stays as it
		// is.
		if (!(loggerFactory instanceof LoggerContext)) {
			return;
		}
		LoggerContext lc = (LoggerContext)loggerFactory;

		// Reconfigure logback
		try {
			JoranConfigurator configurator = new JoranConfigurator();
			configurator.setContext(lc);
			// Reset comes before doConfigure so the home-folder file replaces the startup
			// configuration rather than adding appenders and loggers on top of it.
			lc.reset();
			configurator.doConfigure(customLogConfig);
		}
		catch (JoranException je) {
			je.printStackTrace();
		}
		// The catch falls through, so this line runs after a JoranException as well.
		LOG.debug("Using logback.xml from ixmevia home folder");
	}
}
