/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.framework.handler.webservice.rest;

import com.ixmevia.interactions.portal.IActionResult;

/** The result of the RestServiceHandleRequestHandler action: the name of the operation chosen. */
public class HandleRequestResult implements IActionResult {

    private final String operation;

    public HandleRequestResult(String operation) {
        this.operation = operation;
    }

    public String getOperation() {
        return operation;
    }
}
