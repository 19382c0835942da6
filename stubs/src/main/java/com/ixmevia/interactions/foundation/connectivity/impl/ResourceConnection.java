/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.connectivity.impl;

import com.ixmevia.interactions.foundation.connectivity.ConnectionType;
import com.ixmevia.interactions.foundation.connectivity.IResourceConnection;
import com.ixmevia.interactions.foundation.io.IResource;
import com.ixmevia.interactions.foundation.io.IResourceManager;

/** A connection to the resources under a path of a resource manager. */
public class ResourceConnection implements IResourceConnection {

    private final String name;
    private final String path;
    private final IResourceManager resourceManager;

    public ResourceConnection(String name, String path, IResourceManager resourceManager) {
        this.name = name;
        this.path = path;
        this.resourceManager = resourceManager;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ConnectionType getType() {
        return ConnectionType.RESOURCE;
    }

    /** The resource "path/name" of the resource manager (the path may start with "ixmevia:"). */
    public IResource getResource(String resourceName) {
        return resourceManager.getResource(path.endsWith("/") ? path + resourceName : path + "/" + resourceName);
    }
}
