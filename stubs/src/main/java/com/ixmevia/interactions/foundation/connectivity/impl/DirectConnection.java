/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.connectivity.impl;

import com.ixmevia.interactions.foundation.connectivity.ConnectionType;
import com.ixmevia.interactions.foundation.connectivity.ISqlConnection;

/** A SQL connection to a named (ODBC) database with its own credentials. */
public class DirectConnection implements ISqlConnection {

    private final String name;
    private final String database;
    private final String userName;
    private final String password;

    public DirectConnection(String name, String database, String userName, String password) {
        this.name = name;
        this.database = database;
        this.userName = userName;
        this.password = password;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ConnectionType getType() {
        return ConnectionType.SQL;
    }
}
