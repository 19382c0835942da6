/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.exception;

public class UnknownPriorityAlgorithmException extends RuntimeException {

    public UnknownPriorityAlgorithmException() {
    }

    public UnknownPriorityAlgorithmException(String message) {
        super(message);
    }

    public UnknownPriorityAlgorithmException(Throwable cause) {
        super(cause);
    }

    public UnknownPriorityAlgorithmException(String message, Throwable cause) {
        super(message, cause);
    }
}
