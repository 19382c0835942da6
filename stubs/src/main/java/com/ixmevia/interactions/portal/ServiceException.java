/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal;

import com.ixmevia.interactions.foundation.text.MultilingualText;

/**
 * Thrown by a service call; carries the name of the service call and a multilingual message.
 */
public class ServiceException extends PortalException {

    private final String serviceCallName;

    private final MultilingualText errorMessage;

    public ServiceException(String serviceCallName, MultilingualText errorMessage) {
        super("Service call '" + serviceCallName + "' failed");
        this.serviceCallName = serviceCallName;
        this.errorMessage = errorMessage;
    }

    public ServiceException(String serviceCallName, MultilingualText errorMessage, Throwable cause) {
        super("Service call '" + serviceCallName + "' failed", cause);
        this.serviceCallName = serviceCallName;
        this.errorMessage = errorMessage;
    }
}
