/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.connectivity.impl;

import com.ixmevia.interactions.foundation.connectivity.ConnectionType;
import com.ixmevia.interactions.foundation.connectivity.ISqlConnection;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import java.util.ServiceLoader;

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
        Properties info = new Properties();
        info.setProperty("user", userName);
        info.setProperty("password", password);
        return driver().connect(database, info);
    }

    /**
     * The driver DriverManager has for the url, else one that the thread's context class loader lists (a driver jar
     * among the plug-ins), where the pooled connections find it too.
     */
    private Driver driver() throws SQLException {
        try {
            return DriverManager.getDriver(database);
        } catch (SQLException e) {
            for (Driver driver : ServiceLoader.load(Driver.class, Thread.currentThread().getContextClassLoader())) {
                if (driver.acceptsURL(database)) {
                    return driver;
                }
            }
            throw e;
        }
    }
}
