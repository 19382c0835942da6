/*
 * Holds five framework services as plain mutable properties: the factory manager, connection
 * manager, process case DAO, trace DAO and resource manager. There are no defaults or checks, so
 * each getter returns null until its setter has been called.
 */
package com.ixmevia.web.config;

import com.ixmevia.interactions.foundation.connectivity.IConnectionManager;
import com.ixmevia.interactions.foundation.io.IResourceManager;
import com.ixmevia.interactions.portal.IFactoryManager;
import com.ixmevia.interactions.process.dao.IProcessCaseDao;
import com.ixmevia.interactions.trace.dao.ITraceDao;

/**
 * Global config context. Will provide bridging between spring config and ixmevia config and context.
 */
public class AnnotatedConfigContext {

	/**
	 * None of the fields is final, so the object can be created empty and each reference filled in
	 * afterwards through its setter.
	 */
	private IFactoryManager factoryManager;

	private IConnectionManager connectionManager;

	private IProcessCaseDao processCaseDao;

	private ITraceDao traceDao;

	private IResourceManager resourceManager;

	public IConnectionManager getConnectionManager() {
		return this.connectionManager;
	}

	/**
	 * Each setter overwrites the previous value without any check, so passing null clears that
	 * service again.
	 */
	public void setConnectionManager(final IConnectionManager connectionManager) {
		this.connectionManager = connectionManager;
	}

	public IProcessCaseDao getProcessCaseDao() {
		return this.processCaseDao;
	}

	public void setProcessCaseDao(final IProcessCaseDao processCaseDao) {
		this.processCaseDao = processCaseDao;
	}

	public ITraceDao getTraceDao() {
		return this.traceDao;
	}

	public void setTraceDao(final ITraceDao traceDao) {
		this.traceDao = traceDao;
	}

	public IResourceManager getResourceManager() {
		return this.resourceManager;
	}

	public void setResourceManager(final IResourceManager resourceManager) {
		this.resourceManager = resourceManager;
	}

	public IFactoryManager getFactoryManager() {
		return this.factoryManager;
	}

	public void setFactoryManager(final IFactoryManager factoryManager) {
		this.factoryManager = factoryManager;
	}

}
