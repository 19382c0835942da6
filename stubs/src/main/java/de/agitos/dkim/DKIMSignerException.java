/* Plain stand-in for the DKIM library (de.agitos.dkim), which no registry serves; signing is handed on to net.markenwerk:utils-mail-dkim. */
package de.agitos.dkim;

public class DKIMSignerException extends Exception {

    private static final long serialVersionUID = 1L;

    public DKIMSignerException(String message) {
        super(message);
    }

    public DKIMSignerException(String message, Throwable cause) {
        super(message, cause);
    }
}
