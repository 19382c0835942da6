/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal;

public interface IActionHandlerFactory {

    /**
     * @return the handler for the name, or null when this factory does not know it.
     */
    IActionHandler getHandler(String name) throws PortalException;
}
