/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.exception;

public class UnknownProcessTaskException extends RuntimeException {

    public UnknownProcessTaskException() {
    }

    public UnknownProcessTaskException(String message) {
        super(message);
    }

    public UnknownProcessTaskException(Throwable cause) {
        super(cause);
    }

    public UnknownProcessTaskException(String message, Throwable cause) {
        super(message, cause);
    }
}
