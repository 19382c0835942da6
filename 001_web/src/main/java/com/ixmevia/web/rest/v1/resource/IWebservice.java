/*
 * Describes one webservice call by its name, type and endpoint, all held as strings.
 */
package com.ixmevia.web.rest.v1.resource;

public interface IWebservice {

    public String getName();

    public void setName(String name);

    public String getType();

    public void setType(String type);

    public String getEndpoint();

    public void setEndpoint(String endpoint);
}
