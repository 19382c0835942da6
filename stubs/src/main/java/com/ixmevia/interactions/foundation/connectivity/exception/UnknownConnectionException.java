/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.connectivity.exception;

public class UnknownConnectionException extends RuntimeException {

    public UnknownConnectionException() {
    }

    public UnknownConnectionException(String message) {
        super(message);
    }

    public UnknownConnectionException(Throwable cause) {
        super(cause);
    }

    public UnknownConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
