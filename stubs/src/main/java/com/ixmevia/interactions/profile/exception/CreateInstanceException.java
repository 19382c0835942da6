/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.profile.exception;

public class CreateInstanceException extends RuntimeException {

    public CreateInstanceException() {
    }

    public CreateInstanceException(String message) {
        super(message);
    }

    public CreateInstanceException(Throwable cause) {
        super(cause);
    }

    public CreateInstanceException(String message, Throwable cause) {
        super(message, cause);
    }
}
