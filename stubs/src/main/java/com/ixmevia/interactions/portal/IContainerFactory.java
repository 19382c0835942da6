/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal;

public interface IContainerFactory {

    /**
     * @return the expander for the container type, or null when this factory does not know it.
     */
    IContainerExpander getContainer(ApplicationID applicationId, String containerTypeName) throws PortalException;
}
