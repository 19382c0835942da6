package com.ixmevia.web.rest.v1.exception;

/**
 * This class will be used when a user isn't authorized to execute a REST call. 
 * Carries HTTP status 401.
 * 
 */
public class UnauthorizedUserException extends RestException {

    private static final long serialVersionUID = 1L;
    
    private static final int STATUS_CODE = 401;
    
    public UnauthorizedUserException(String message) {
        this(message, null);
    }
    
    public UnauthorizedUserException(String message, Throwable cause) {
        super(message, cause, STATUS_CODE );
    }
    
}
