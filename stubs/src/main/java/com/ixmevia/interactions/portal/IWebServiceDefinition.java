/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal;

/**
 * One web service of an application (returned by IWebServices.getService).
 */
public interface IWebServiceDefinition {

    /** Null for a SOAP service. */
    IRestServiceConfiguration getRestServiceConfiguration();

    /** Null for a REST service. */
    ISoapServiceConfiguration getSoapServiceConfiguration();
}
