package com.ixmevia.web.config.connection;

import com.ixmevia.interactions.foundation.connectivity.IConnectionManager;

/**
 * The Interface ISqlConnectionManager.
 */
public interface ISqlConnectionManager extends IConnectionManager {

    /**
     * Gets the sql connection data.
     *
     * @param name the name (Not Null Not Empty)
     * @return the sql connection data
     * @throws IllegalArgumentException for null or empty name.
     */
    SqlConnectionData getSqlConnectionData(String name);

}
