/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.exception;

public class ReplayCaseEventException extends RuntimeException {

    public ReplayCaseEventException() {
    }

    public ReplayCaseEventException(String message) {
        super(message);
    }

    public ReplayCaseEventException(Throwable cause) {
        super(cause);
    }

    public ReplayCaseEventException(String message, Throwable cause) {
        super(message, cause);
    }
}
