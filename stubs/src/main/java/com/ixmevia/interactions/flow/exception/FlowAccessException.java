/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.flow.exception;

public class FlowAccessException extends RuntimeException {

    public FlowAccessException() {
    }

    public FlowAccessException(String message) {
        super(message);
    }

    public FlowAccessException(Throwable cause) {
        super(cause);
    }

    public FlowAccessException(String message, Throwable cause) {
        super(message, cause);
    }
}
