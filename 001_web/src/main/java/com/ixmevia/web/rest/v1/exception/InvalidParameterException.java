/*
 * Signals a bad request parameter as a RestException carrying HTTP status 400, with or without an
 * underlying cause.
 */
package com.ixmevia.web.rest.v1.exception;

public class InvalidParameterException extends RestException {
    
    private static final long serialVersionUID = 1L;
    
    private static final int STATUS_CODE = 400;

    public InvalidParameterException(final String message) {
        this(message, null);
    }

    public InvalidParameterException(final String message, Throwable cause) {
        super(message, cause, STATUS_CODE);
    }
}
