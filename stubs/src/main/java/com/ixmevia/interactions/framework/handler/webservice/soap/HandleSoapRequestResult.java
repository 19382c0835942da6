/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.framework.handler.webservice.soap;

import com.ixmevia.interactions.portal.IActionResult;

/** The result of the SoapServiceHandleRequestHandler action: the name of the operation chosen. */
public class HandleSoapRequestResult implements IActionResult {

    private final String operation;

    public HandleSoapRequestResult(String operation) {
        this.operation = operation;
    }

    public String getOperation() {
        return operation;
    }
}
