/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.exception;

public class UnknownTaskException extends RuntimeException {

    public UnknownTaskException() {
    }

    public UnknownTaskException(String message) {
        super(message);
    }

    public UnknownTaskException(Throwable cause) {
        super(cause);
    }

    public UnknownTaskException(String message, Throwable cause) {
        super(message, cause);
    }
}
