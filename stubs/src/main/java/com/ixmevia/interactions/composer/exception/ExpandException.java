/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer.exception;

public class ExpandException extends RuntimeException {

    public ExpandException() {
    }

    public ExpandException(String message) {
        super(message);
    }

    public ExpandException(Throwable cause) {
        super(cause);
    }

    public ExpandException(String message, Throwable cause) {
        super(message, cause);
    }
}
