/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal.model.session.scope;

/**
 * Named attributes kept for some lifetime (page, session, user); returned by the getXxxScope()
 * methods of the action, container and service contexts.
 */
public interface IScope {

    boolean hasAttribute(String name);

    /**
     * @return the value, or null when the attribute is not set.
     */
    Object getAttribute(String name);

    void setAttribute(String name, Object value);

    void clearAttribute(String name);

    /**
     * @return a copy of the names, so attributes may be cleared while iterating over it.
     */
    String[] getAttributeNames();
}
