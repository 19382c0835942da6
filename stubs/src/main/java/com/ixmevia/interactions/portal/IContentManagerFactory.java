/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal;

import com.ixmevia.interactions.foundation.connectivity.IConnection;
import com.ixmevia.interactions.portal.exception.UnsupportedConnectionException;

public interface IContentManagerFactory {

    /**
     * @throws UnsupportedConnectionException when this factory cannot work with the connection.
     */
    IContentManager create(IConnection connection) throws UnsupportedConnectionException;
}
