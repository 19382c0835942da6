/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.communication;

/** Maps the WSDL, schema and service parts of a web service to the URLs they are served at. */
public interface IResourceResolver {

    String getWsdlUrl(String wsdl);

    String getSchemaUrl(String schema);

    String getServiceUrl();
}
