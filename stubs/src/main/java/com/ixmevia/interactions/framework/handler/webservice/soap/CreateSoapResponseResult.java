/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.framework.handler.webservice.soap;

import com.ixmevia.interactions.portal.IActionResult;

import org.w3c.dom.Element;

/** The result of the SoapServiceCreateResponse action: the payload element of the SOAP response. */
public class CreateSoapResponseResult implements IActionResult {

    private final Element response;

    public CreateSoapResponseResult(Element response) {
        this.response = response;
    }

    public Element getResponse() {
        return response;
    }
}
