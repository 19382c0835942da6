/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.exception;

public class OpenProcessTaskException extends RuntimeException {

    public OpenProcessTaskException() {
    }

    public OpenProcessTaskException(String message) {
        super(message);
    }

    public OpenProcessTaskException(Throwable cause) {
        super(cause);
    }

    public OpenProcessTaskException(String message, Throwable cause) {
        super(message, cause);
    }
}
