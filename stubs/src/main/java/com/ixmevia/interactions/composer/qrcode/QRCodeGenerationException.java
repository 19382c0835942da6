/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer.qrcode;

public class QRCodeGenerationException extends RuntimeException {

    public QRCodeGenerationException() {
    }

    public QRCodeGenerationException(String message) {
        super(message);
    }

    public QRCodeGenerationException(Throwable cause) {
        super(cause);
    }

    public QRCodeGenerationException(String message, Throwable cause) {
        super(message, cause);
    }
}
