/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal;

public interface IServiceFactory {

    /**
     * @return the service for the service type, or null when this factory does not know it.
     */
    IService getService(ApplicationID applicationId, String serviceTypeName) throws PortalException;
}
