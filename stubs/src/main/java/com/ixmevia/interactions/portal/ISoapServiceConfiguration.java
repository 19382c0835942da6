/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal;

/**
 * The SOAP side of a web service (returned by IWebServiceDefinition.getSoapServiceConfiguration).
 */
public interface ISoapServiceConfiguration {

    /** The SOAP version the service speaks: "1.1" or "1.2". */
    String getSoapVersion();

    IWebServiceOperationDefinition getOperation(String operationName);
}
