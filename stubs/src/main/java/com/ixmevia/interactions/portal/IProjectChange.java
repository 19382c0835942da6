/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal;

/**
 * A request to show another session (project) in the user interface.
 */
public interface IProjectChange {

    String getSessionId();

    /**
     * @return true to show the session in a new tab, false to replace the current one.
     */
    boolean isNewTab();
}
