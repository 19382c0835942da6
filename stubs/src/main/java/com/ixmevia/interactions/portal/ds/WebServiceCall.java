/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal.ds;

/**
 * A web service call a project makes.
 */
public class WebServiceCall {

    private final String name;

    private final String type;

    public WebServiceCall(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the kind of call, e.g. "SOAP" or "REST".
     */
    public String getType() {
        return type;
    }
}
