/*
 * Pairs a name with a URL string through plain getters and setters.
 */
package com.ixmevia.web.rest.v1.resource;

public interface IEndpoint {

    public String getName();

    public void setName(String name);

    public String getUrl();

    public void setUrl(String url);
}
