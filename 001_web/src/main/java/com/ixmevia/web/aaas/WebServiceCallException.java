/*
 * A checked exception that carries the HTTP status a failed web service call should answer with.
 * The two-argument constructor uses 500.
 */
package com.ixmevia.web.aaas;

public final class WebServiceCallException extends Exception {
    private final int httpErrorCode;

    public WebServiceCallException(String msg, Throwable throwable) {
        this(msg, throwable, 500);
    }

    public WebServiceCallException(String msg, Throwable throwable, int httpErrorCode) {
        super(msg, throwable);
        this.httpErrorCode = httpErrorCode;
    }

    public int getHttpErrorCode() {
        return httpErrorCode;
    }
}
