/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.framework.handler.webservice.rest;

import com.ixmevia.interactions.communication.IRestMessage;
import com.ixmevia.interactions.portal.IActionResult;

/** The result of the RestServiceCreateResponse action: the REST response message. */
public class CreateResponseResult implements IActionResult {

    private final IRestMessage response;

    public CreateResponseResult(IRestMessage response) {
        this.response = response;
    }

    public IRestMessage getResponse() {
        return response;
    }
}
