/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal;

/**
 * The REST side of a web service (returned by IWebServiceDefinition.getRestServiceConfiguration).
 */
public interface IRestServiceConfiguration {

    IWebServiceOperationDefinition getOperation(String operationName);
}
