/*
 * Wraps one DefaultApplicationConfiguration and turns on failed-element wrapping and failed-mask
 * output by default; the setters and an autowired format store fill in the rest. Each
 * toApplicationConfiguration call copies onto that same object the context's factory manager, each
 * of the context's optional services that is not null, and the mode, and then returns it. All
 * callers therefore share one configuration and keep changing it.
 */
package com.ixmevia.web.config;

import com.ixmevia.interactions.ds.DefaultApplicationConfiguration;
import com.ixmevia.interactions.ds.IApplicationConfiguration;
import com.ixmevia.interactions.ds.RuleDefinition;
import com.ixmevia.interactions.foundation.timer.ITimer;
import com.ixmevia.interactions.portal.ApplicationMode;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Default implementation of {@link IWebConfiguration} <br>
 * Optional additional configuration can be set using the setters. Connection manager, process case dao,
 * trace dao and resource manager are taken from the annotated context when it provides them.
 */
public class DefaultWebConfiguration implements IWebConfiguration {
	private final DefaultApplicationConfiguration config;

	public DefaultWebConfiguration() {
		this(null);
	}

	/**
	 * The no-argument constructor passes a null timer here.
	 */
	public DefaultWebConfiguration(ITimer timer) {
		this.config = new DefaultApplicationConfiguration(timer);

		// Change defaults for web application
		config.setWrapFailedElements(true);
		config.setOutputFailedMasks(true);
	}

	/**
	 * Reapplies the same two web defaults the constructor sets, which restores them after a setter
	 * has changed them.
	 */
	protected void init() {
		// Change defaults for web application
		config.setWrapFailedElements(true);
		config.setOutputFailedMasks(true);
	}

	@Autowired
	public void setFormatDefinitionStore(IFormatDefinitionStore formatDefinitionStore) {
		// A null store leaves the underlying language mappings and value formats as they are.
		if (formatDefinitionStore != null) {
			config.setLanguageFormatMappings(formatDefinitionStore.getLanguageFormatMappings());
			config.setValueFormats(formatDefinitionStore.getValueFormats());
		}
	}

	@Override
	public IApplicationConfiguration toApplicationConfiguration(AnnotatedConfigContext context) {
		return toApplicationConfiguration(context, ApplicationMode.DEV);
	}

	@Override
	public IApplicationConfiguration toApplicationConfiguration(AnnotatedConfigContext context, ApplicationMode applicationMode) {
		// The factory manager is always replaced, but each optional service below is copied only
		// when present, so a value set by an earlier call survives a later context that lacks it.
		config.setFactoryManager(context.getFactoryManager());
		if (context.getConnectionManager() != null) {
			config.setConnectionManager(context.getConnectionManager());
		}

		if (context.getProcessCaseDao() != null) {
			config.setProcessCaseDao(context.getProcessCaseDao());
		}

		if (context.getTraceDao() != null) {
			config.setTraceDao(context.getTraceDao());
		}
		if (context.getResourceManager() != null) {
			config.setResourceManager(context.getResourceManager());
		}
		config.setApplicationMode(applicationMode);
		return config;
	}

	public void setCachingEnabled(boolean cachingEnabled) {
		config.setCachingEnabled(cachingEnabled);
	}

	public void setClearEventOnRefresh(boolean clearEventOnRefresh) {
		config.setClearEventOnRefresh(clearEventOnRefresh);
	}

	public void setContextMutableFor(List<String> containerTypes) {
		config.setContextMutableFor(containerTypes);
	}

	public void setTargetDownCastingEnabled(boolean enable) {
		config.setTargetDownCastingEnabled(enable);
	}

	public void setParserVersion(String parserVersion) {
		config.setParserVersion(parserVersion);
	}

	public void setRules(List<RuleDefinition> ruleDefinitions) {
		config.setRules(ruleDefinitions);
	}

	public void setOutputFailedMasks(boolean value) {
		config.setOutputFailedMasks(value);
	}

	public void setWrapFailedElements(boolean value) {
		config.setWrapFailedElements(value);
	}

}
