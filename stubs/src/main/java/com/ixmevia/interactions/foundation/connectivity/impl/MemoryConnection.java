/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.connectivity.impl;

import com.ixmevia.interactions.foundation.connectivity.ConnectionType;
import com.ixmevia.interactions.foundation.connectivity.IMemoryConnection;

public class MemoryConnection implements IMemoryConnection {

    private final String name;

    public MemoryConnection(String name) {
        this.name = name;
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
