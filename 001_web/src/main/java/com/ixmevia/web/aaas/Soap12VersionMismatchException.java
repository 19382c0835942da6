/*
 * Signals a SOAP version mismatch, which Spring WS reports as a custom VersionMismatch fault code
 * in the SOAP 1.2 envelope namespace.
 */
package com.ixmevia.web.aaas;

import org.springframework.ws.soap.server.endpoint.annotation.FaultCode;
import org.springframework.ws.soap.server.endpoint.annotation.SoapFault;

@SoapFault(faultCode = FaultCode.CUSTOM, customFaultCode = "{http://www.w3.org/2003/05/soap-envelope}VersionMismatch")
public final class Soap12VersionMismatchException extends SoapVersionMismatchException {
    private static final long serialVersionUID = 1L;

    public Soap12VersionMismatchException(String message) {
        super(message);
    }

}
