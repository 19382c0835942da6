/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.connectivity.impl;

import com.ixmevia.interactions.foundation.connectivity.ConnectionType;
import com.ixmevia.interactions.foundation.connectivity.ISqlConnection;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/** A SQL connection to a database (its JDBC url) with its own credentials, without a pool. */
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

    /** A new connection through the JDBC driver that takes the database's url. */
    public Connection getConnection() throws SQLException {
        return DriverManager.getConnection(database, userName, password);
    }
}
