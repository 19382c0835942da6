package com.ixmevia.web.rest.v1.exception;

/**
 * Signals that a requested resource does not exist; carries HTTP status 404.
 */
public class ResourceNotFoundException extends RestException {

    private static final long serialVersionUID = 1L;

    private static final int STATUS_CODE = 404;

    public ResourceNotFoundException(String message) {
        // Without a cause; the status is 404 either way.
        this(message, null);
    }

    public ResourceNotFoundException(String message, Throwable cause) {
        super(message, cause, STATUS_CODE);
    }
}
