/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal;

public interface IMaskFactory {

    /**
     * @return the mask for the mask type, or null when this factory does not know it.
     */
    IMask getMask(ApplicationID applicationId, String maskTypeName) throws PortalException;
}
