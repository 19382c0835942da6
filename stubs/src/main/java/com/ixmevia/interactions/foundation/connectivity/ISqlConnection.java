/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.connectivity;

import java.sql.Connection;
import java.sql.SQLException;

/** A connection to a SQL database. */
public interface ISqlConnection extends IConnection {

    /** A JDBC connection to the database; the caller closes it (back to the pool, where there is one). */
    Connection getConnection() throws SQLException;
}
