/*
 * Describes the running environment: its name, its version string, and whether it runs in
 * production mode.
 */
package com.ixmevia.web.rest.v1.resource;

public interface IRuntime {

    public String getName();

    public void setName(String name);

    public boolean isProductionMode();

    public void setProductionMode(boolean productionMode);

    public String getVersion();

    public void setVersion(String version);
}
