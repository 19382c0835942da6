/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.metamodel.exception;

public class UnknownEntityException extends RuntimeException {

    public UnknownEntityException() {
    }

    public UnknownEntityException(String message) {
        super(message);
    }

    public UnknownEntityException(Throwable cause) {
        super(cause);
    }

    public UnknownEntityException(String message, Throwable cause) {
        super(message, cause);
    }
}
