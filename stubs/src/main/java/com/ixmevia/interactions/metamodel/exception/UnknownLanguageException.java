/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.metamodel.exception;

public class UnknownLanguageException extends RuntimeException {

    public UnknownLanguageException() {
    }

    public UnknownLanguageException(String message) {
        super(message);
    }

    public UnknownLanguageException(Throwable cause) {
        super(cause);
    }

    public UnknownLanguageException(String message, Throwable cause) {
        super(message, cause);
    }
}
