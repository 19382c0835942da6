/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.connectivity.impl;

import com.ixmevia.interactions.foundation.connectivity.ConnectionType;
import com.ixmevia.interactions.foundation.connectivity.ISqlConnection;
import com.ixmevia.interactions.foundation.exception.SysException;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/** A SQL connection to a data source, given directly or by its JNDI name. */
public class J2eeConnection implements ISqlConnection {

    private final String name;
    private final String jndiName;
    private DataSource dataSource;

    public J2eeConnection(String name, DataSource dataSource) {
        this.name = name;
        this.jndiName = null;
        this.dataSource = dataSource;
    }

    public J2eeConnection(String name, String jndiName) {
        this.name = name;
        this.jndiName = jndiName;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ConnectionType getType() {
        return ConnectionType.SQL;
    }

    /** The data source; one given by JNDI name is looked up on first use. */
    public synchronized DataSource getDataSource() {
        if (dataSource == null && jndiName != null) {
            try {
                dataSource = (DataSource) new InitialContext().lookup(jndiName);
            } catch (NamingException e) {
                throw new SysException("Failed to locate datasource for jndi name: " + jndiName, e);
            }
        }
        return dataSource;
    }

    public Connection getConnection() throws SQLException {
        return getDataSource().getConnection();
    }
}
