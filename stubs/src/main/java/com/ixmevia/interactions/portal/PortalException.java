/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal;

import com.ixmevia.interactions.foundation.exception.AppException;

public class PortalException extends AppException {

    public PortalException() {
    }

    public PortalException(String message) {
        super(message);
    }

    public PortalException(Throwable cause) {
        super(cause);
    }

    public PortalException(String message, Throwable cause) {
        super(message, cause);
    }
}
