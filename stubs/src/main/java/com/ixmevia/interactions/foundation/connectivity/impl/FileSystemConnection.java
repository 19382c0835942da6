/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.connectivity.impl;

import com.ixmevia.interactions.foundation.connectivity.ConnectionType;
import com.ixmevia.interactions.foundation.connectivity.IConnection;

/** A connection to the files under a folder. */
public class FileSystemConnection implements IConnection {

    private final String name;
    private final String path;

    public FileSystemConnection(String name, String path) {
        this.name = name;
        this.path = path;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ConnectionType getType() {
        return ConnectionType.CUSTOM;
    }
}
