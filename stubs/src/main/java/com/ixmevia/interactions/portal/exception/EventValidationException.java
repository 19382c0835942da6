/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal.exception;

import com.ixmevia.interactions.portal.PortalException;

public class EventValidationException extends PortalException {

    public EventValidationException() {
    }

    public EventValidationException(String message) {
        super(message);
    }

    public EventValidationException(Throwable cause) {
        super(cause);
    }

    public EventValidationException(String message, Throwable cause) {
        super(message, cause);
    }
}
