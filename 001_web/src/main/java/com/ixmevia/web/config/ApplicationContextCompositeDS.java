/*
 * Wraps the framework's CompositeDS as a Spring component named "CompositeDS". The constructor
 * builds the composite from the configuration, and Spring then injects the IxmeviaDataSource
 * beans, whose portal engine data sources are registered under their prefixes. Every engine and
 * process-manager method forwards to the composite, and reload refreshes each source before
 * registering them again.
 */
package com.ixmevia.web.config;

import com.ixmevia.interactions.ds.IIxmeviaConfiguration;
import com.ixmevia.interactions.ds.composite.CompositeDS;
import com.ixmevia.interactions.foundation.io.IResourceManager;
import com.ixmevia.interactions.foundation.report.IInitializationReport;
import com.ixmevia.interactions.foundation.report.InitializationException;
import com.ixmevia.interactions.foundation.timer.ITimer;
import com.ixmevia.interactions.portal.ApplicationID;
import com.ixmevia.interactions.portal.IFactoryManager;
import com.ixmevia.interactions.portal.ds.IApplicationDS;
import com.ixmevia.interactions.portal.ds.IApplicationVisitor;
import com.ixmevia.interactions.portal.ds.IPortalEngineDS;
import com.ixmevia.interactions.process.ds.IModuleVisitor;
import com.ixmevia.interactions.process.ds.IProcessManagerDS;
import com.ixmevia.interactions.process.ds.IProcessModuleDS;
import com.ixmevia.interactions.project.ModuleID;
import com.ixmevia.interactions.userscope.dao.IUserScopeDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * CompositeDS that can be composed via the spring config
 */
@Component("CompositeDS")
public class ApplicationContextCompositeDS implements IPortalEngineDS, IProcessManagerDS {

	private final CompositeDS compositeDS;
	/**
	 * The prefix map is rebuilt from scratch on each setDataSources call, so prefixes from an
	 * earlier registration do not remain.
	 */
	private HashMap<String, IPortalEngineDS> map;
	private List<IxmeviaDataSource> dataSources;

	@Autowired
	public ApplicationContextCompositeDS(final IIxmeviaConfiguration configuration) {
		this.compositeDS = new CompositeDS(configuration);
	}

	@Autowired
	public void setDataSources(final List<IxmeviaDataSource> dataSources) {
		this.dataSources = dataSources;

		this.map = new HashMap<String, IPortalEngineDS>();
		for (IxmeviaDataSource ds : dataSources) {
			if (ds == null) {
				continue;
			}

			// multiple datasources with the same prefix not allowed
			Assert.isTrue(this.map.containsKey(ds.getPrefix()) == false,
					"Multiple datasources with the prefix '" + ds.getPrefix() + "' found. Every datasource should have a unique prefix.");
			// The assertion just before this line throws IllegalArgumentException on a repeated
			// prefix, so two sources sharing a prefix stop injection instead of one quietly
			// replacing the other.
			this.map.put(ds.getPrefix(), ds.getPortalEngineDS());
		}

		// When no non-null source exists, the composite is not handed the empty map and keeps
		// whatever sources it was given before.
		if (this.map.isEmpty()) {
			return;
		}
		this.compositeDS.setDatasources(this.map);
	}

	public void reload() {
		if (this.dataSources == null) {
			return;
		}

		for (IxmeviaDataSource ds : this.dataSources) {
			if (ds == null) {
				continue;
			}
			ds.reload();
		}

		// Running registration again rebuilds the map from whatever each source's
		// getPortalEngineDS returns after its reload, and passes that map to the composite.
		setDataSources(this.dataSources);
	}

	public List<IPortalEngineDS> getDataSources() {
		// Returns a new list in HashMap order, so callers cannot change the registered map through
		// it.
		return new ArrayList<IPortalEngineDS>(this.map.values());
	}

	@Override
	public IResourceManager getDefaultResourceManager() {
		return this.compositeDS.getDefaultResourceManager();
	}

	@Override
	public IFactoryManager getDefaultFactoryManager() {
		return this.compositeDS.getDefaultFactoryManager();
	}

	@Override
	public ITimer getTimer() {
		return this.compositeDS.getTimer();
	}

	@Override
	public IUserScopeDao getUserScopeDao() {
		return this.compositeDS.getUserScopeDao();
	}

	@Override
	public IApplicationDS getProjectLoader(final ApplicationID id, final IInitializationReport report) {
		return this.compositeDS.getProjectLoader(id, report);
	}

	@Override
	public void iterateApplications(final IApplicationVisitor visitor) {
		this.compositeDS.iterateApplications(visitor);
	}

	@Override
	public IProcessModuleDS getModuleLoader(final ModuleID id) {
		return this.compositeDS.getModuleLoader(id);
	}

	@Override
	public void iterateModules(final IModuleVisitor visitor) throws InitializationException {
		this.compositeDS.iterateModules(visitor);
	}
}
