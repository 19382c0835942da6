/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer.exception;

public class UnsupportedOutputFormatException extends RuntimeException {

    public UnsupportedOutputFormatException() {
    }

    public UnsupportedOutputFormatException(String message) {
        super(message);
    }

    public UnsupportedOutputFormatException(Throwable cause) {
        super(cause);
    }

    public UnsupportedOutputFormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
