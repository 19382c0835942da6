package com.ixmevia.web.config;

import com.ixmevia.interactions.portal.ds.IPortalEngineDS;

/**
 * Factory for the portal engine data source.
 */
public interface IPortalEngineDSFactory {
	/**
	 * Creates the datasource.
	 *
	 * @return The datasource
	 */
	IPortalEngineDS createDataSource();

}
