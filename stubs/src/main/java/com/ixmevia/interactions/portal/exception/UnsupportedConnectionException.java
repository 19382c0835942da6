/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal.exception;

import com.ixmevia.interactions.foundation.connectivity.IConnection;
import com.ixmevia.interactions.portal.PortalException;

public class UnsupportedConnectionException extends PortalException {

    public UnsupportedConnectionException(IConnection connection) {
        super("Unsupported connection '" + (connection == null ? null : connection.getName()) + "'");
    }
}
