/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.exception;

public class UnknownAuthorizationAlgorithmException extends RuntimeException {

    public UnknownAuthorizationAlgorithmException() {
    }

    public UnknownAuthorizationAlgorithmException(String message) {
        super(message);
    }

    public UnknownAuthorizationAlgorithmException(Throwable cause) {
        super(cause);
    }

    public UnknownAuthorizationAlgorithmException(String message, Throwable cause) {
        super(message, cause);
    }
}
