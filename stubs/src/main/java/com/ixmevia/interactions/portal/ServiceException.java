/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal;

import com.ixmevia.interactions.foundation.text.MultilingualText;

/**
 * Thrown by a service call; its message names the service call and carries the service's error text.
 */
public class ServiceException extends PortalException {

    public ServiceException(String serviceCallName, MultilingualText errorMessage) {
        super("Service call '" + serviceCallName + "' failed: " + errorMessage);
    }

    public ServiceException(String serviceCallName, MultilingualText errorMessage, Throwable cause) {
        super("Service call '" + serviceCallName + "' failed: " + errorMessage, cause);
    }
}
