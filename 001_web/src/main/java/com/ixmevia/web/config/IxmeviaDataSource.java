/*
 * Holds a named portal engine data source together with the factory that built it, so the source
 * can be rebuilt on demand while prefix, description and type stay fixed.
 */
package com.ixmevia.web.config;

import com.ixmevia.interactions.portal.ds.IPortalEngineDS;

public class IxmeviaDataSource {

    private final String prefix;
    private IPortalEngineDS portalEngineDS;
    private final String description;
    private final String type;
    private final IPortalEngineDSFactory factory;

    public IxmeviaDataSource(String prefix, IPortalEngineDSFactory factory) {
        // The description defaults to the prefix, and the type to "default".
        this(prefix, factory, prefix, "default");
    }

    public IxmeviaDataSource(String prefix, IPortalEngineDSFactory factory, String description, String type) {
        this.prefix = prefix;
        // The factory runs at once, so a failing factory aborts construction.
        this.portalEngineDS = factory.createDataSource();
        this.factory = factory;
        this.description = description;
        this.type = type;
    }

    public void reload() {
        // Replaces the held source; callers see the new one on their next getPortalEngineDS call.
        portalEngineDS = factory.createDataSource();
    }

    public String getPrefix() {
        return prefix;
    }

    public IPortalEngineDS getPortalEngineDS() {
        return portalEngineDS;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }
}
