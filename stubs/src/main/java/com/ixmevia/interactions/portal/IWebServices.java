/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal;

import com.ixmevia.interactions.communication.IResourceResolver;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The web services an application offers.
 */
public interface IWebServices {

    IWebServiceDefinition getService(String serviceName);

    void writeWsdl(String serviceName, String wsdlName, IResourceResolver resolver, OutputStream out) throws IOException;

    void writeXsd(String serviceName, String schemaName, IResourceResolver resolver, OutputStream out) throws IOException;
}
