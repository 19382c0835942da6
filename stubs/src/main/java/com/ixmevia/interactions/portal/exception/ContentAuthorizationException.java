/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal.exception;

import com.ixmevia.interactions.portal.PortalException;

public class ContentAuthorizationException extends PortalException {

    public ContentAuthorizationException() {
    }

    public ContentAuthorizationException(String message) {
        super(message);
    }

    public ContentAuthorizationException(Throwable cause) {
        super(cause);
    }

    public ContentAuthorizationException(String message, Throwable cause) {
        super(message, cause);
    }
}
