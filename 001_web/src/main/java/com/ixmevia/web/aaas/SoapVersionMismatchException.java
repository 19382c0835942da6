/*
 * Package-private abstract base, so a SOAP 1.1 or SOAP 1.2 version mismatch can be caught as one
 * type.
 */
package com.ixmevia.web.aaas;

import com.ixmevia.interactions.foundation.exception.AppException;

abstract class SoapVersionMismatchException extends AppException {
    private static final long serialVersionUID = 1L;
    public SoapVersionMismatchException(String message) {
        super(message);
    }
}
