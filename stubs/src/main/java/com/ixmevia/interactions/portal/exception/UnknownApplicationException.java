/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal.exception;

import com.ixmevia.interactions.foundation.Version;
import com.ixmevia.interactions.portal.PortalException;

public class UnknownApplicationException extends PortalException {

    public UnknownApplicationException(String applicationName, Version version) {
        super("Unknown application '" + applicationName + "' with version '" + version + "'");
    }
}
