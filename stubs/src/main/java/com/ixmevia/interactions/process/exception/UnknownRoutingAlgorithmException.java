/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.exception;

public class UnknownRoutingAlgorithmException extends RuntimeException {

    public UnknownRoutingAlgorithmException() {
    }

    public UnknownRoutingAlgorithmException(String message) {
        super(message);
    }

    public UnknownRoutingAlgorithmException(Throwable cause) {
        super(cause);
    }

    public UnknownRoutingAlgorithmException(String message, Throwable cause) {
        super(message, cause);
    }
}
