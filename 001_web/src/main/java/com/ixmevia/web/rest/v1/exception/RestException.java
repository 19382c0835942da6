package com.ixmevia.web.rest.v1.exception;

/**
 * Unchecked base exception that carries the HTTP status to answer with; 500 unless a subclass sets
 * another.
 */
public class RestException extends RuntimeException {

    private static final long serialVersionUID = 1L;
    
    private static final int STATUS_CODE = 500;
    private int statusCode;
    
    public RestException(String message) {
        this(message, STATUS_CODE);
    }
    
    /** Pass exception and with default status code */
    public RestException(String message, Throwable cause) {
        this(message, cause, STATUS_CODE);
    }
    
    /**
     * Protected so only subclasses choose a custom status; public constructors always use 500.
     */
    protected RestException(String message, int statusCode) {
        this(message, null, statusCode);
    }
        
    /**
     * Pass exception and custom status code
     * @param message The exception message
     * @param cause The original exception
     * @param statusCode The status code for the HTTP request
     */
    protected RestException(String message, Throwable cause, int statusCode) {
        super(message, cause);
        this.statusCode = statusCode;
    }
    
    /**
     * Returns the HTTP status code of the RestException.
     * @return The HTTP status code of the RestException.
     */
    public int getStatusCode() {
        return this.statusCode;
    }

}
