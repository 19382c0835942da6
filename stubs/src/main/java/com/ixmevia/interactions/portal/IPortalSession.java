/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal;

import com.ixmevia.interactions.composer.IPage;
import com.ixmevia.interactions.foundation.text.ILanguage;
import com.ixmevia.interactions.project.IProject;

import java.util.Map;

/**
 * One running session of an application.
 */
public interface IPortalSession {

    ApplicationID getApplicationId();

    IProject getConfiguration();

    IPortalMessageBus getMessageBus();

    ISessionMonitor getMonitor();

    /**
     * Starts a top level flow; the parameters may be null. The listeners are notified before this
     * returns.
     */
    void startFlow(String flowName, Map<String, String> parameters, boolean allowUnexposedFlows);

    void stopFlow(boolean commitPendingChanges);

    /**
     * Handles the event on the current page. The listeners are notified before this returns.
     */
    void handleEvent(PortalEvent event);

    /**
     * Runs the handler synchronously; the parameters may be null.
     */
    IActionResult executeInlineAction(IActionHandler handler, Map<String, ?> parameters);

    /**
     * Runs the action handler registered under the name; the parameters may be null.
     */
    IActionResult executeAction(String handlerName, Map<String, ?> parameters);

    /**
     * @return the current page, or null when the flow has ended.
     */
    IPage getCurrentPage();

    ILanguage getCurrentLanguage();

    void setCurrentLanguage(String languageCode);

    void register(IPortalSessionListener listener);

    /**
     * Closes the session and notifies the listeners (closed()).
     * @return true if the session was closed.
     */
    boolean close();
}
