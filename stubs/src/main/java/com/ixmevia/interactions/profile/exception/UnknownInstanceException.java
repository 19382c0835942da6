/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.profile.exception;

public class UnknownInstanceException extends RuntimeException {

    public UnknownInstanceException() {
    }

    public UnknownInstanceException(String message) {
        super(message);
    }

    public UnknownInstanceException(Throwable cause) {
        super(cause);
    }

    public UnknownInstanceException(String message, Throwable cause) {
        super(message, cause);
    }
}
