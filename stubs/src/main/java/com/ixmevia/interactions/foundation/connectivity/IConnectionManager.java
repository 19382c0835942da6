/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.connectivity;

import com.ixmevia.interactions.foundation.connectivity.exception.UnknownConnectionException;

public interface IConnectionManager {

    String[] getConnectionNames();

    String[] getConnectionNames(ConnectionType type);

    boolean hasConnection(String name);

    boolean hasConnection(String name, ConnectionType type);

    IConnection getConnection(String name) throws UnknownConnectionException;

    IHttpConnection getHttpConnection(String name) throws UnknownConnectionException;

    ISoapConnection getSoapConnection(String name) throws UnknownConnectionException;

    ISqlConnection getSqlConnection(String name) throws UnknownConnectionException;

    IMailConnection getMailConnection(String name) throws UnknownConnectionException;

    IResourceConnection getResourceConnection(String name) throws UnknownConnectionException;
}
