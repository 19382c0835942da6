/*
 * Signals a SOAP version mismatch, which Spring WS reports as a custom VersionMismatch fault code
 * in the SOAP 1.1 envelope namespace.
 */
package com.ixmevia.web.aaas;

import org.springframework.ws.soap.server.endpoint.annotation.FaultCode;
import org.springframework.ws.soap.server.endpoint.annotation.SoapFault;

@SoapFault(faultCode = FaultCode.CUSTOM, customFaultCode = "{http://schemas.xmlsoap.org/soap/envelope/}VersionMismatch")
public final class Soap11VersionMismatchException extends SoapVersionMismatchException {
    private static final long serialVersionUID = 1L;

    public Soap11VersionMismatchException(String message) {
        super(message);
    }

}
