package com.ixmevia.web;

import com.ixmevia.interactions.composer.IPage;
import com.ixmevia.interactions.foundation.DataType;
import com.ixmevia.interactions.foundation.exception.AppException;
import com.ixmevia.interactions.foundation.text.ILanguage;
import com.ixmevia.interactions.metamodel.Channel;
import com.ixmevia.interactions.metamodel.exception.UnknownLanguageException;
import com.ixmevia.interactions.portal.IActionHandler;
import com.ixmevia.interactions.portal.IActionResult;
import com.ixmevia.interactions.portal.IPortalSession;
import com.ixmevia.interactions.portal.ISessionMonitor;
import com.ixmevia.interactions.portal.PortalEvent;
import com.ixmevia.interactions.portal.PortalException;
import com.ixmevia.interactions.project.IUserData;
import com.ixmevia.interactions.project.IValueFormatDefinition;
import com.ixmevia.web.ui.IIxmeviaUI;

import java.util.Date;
import java.util.Map;

/**
 * A portal session together with the web data kept for it: UI, theme, id, CSRF token and access times.
 */
public interface IIxmeviaSession {

    void startFlow(String name) throws AppException;

    /**
     * allowUnexposedFlows also permits flows the project does not list as exposed; parameters are
     * handed to the started flow.
     */
    void startFlow(String name, boolean allowUnexposedFlows, Map<String, String> parameters) throws AppException;

    /**
     * commitPendingChanges decides whether changes still pending are committed or dropped when the
     * flow stops.
     */
    void stopFlow(boolean commitPendingChanges) throws AppException;

    /**
     * Events that fail validation are dropped; any event recomposes the current page.
     */
    void handleEvent(PortalEvent portalEvent) throws AppException;

    /**
     * Runs the given handler instance, as the session scope attribute actions in this package
     * need.
     */
    IActionResult executeInlineAction(IActionHandler actionHandler, Map<String, ?> paramsMap) throws PortalException;

    /**
     * Unlike executeInlineAction, the handler is named rather than passed.
     */
    IActionResult executeAction(String handlerName, Map<String, ?> paramsMap) throws PortalException;

    /**
     * @return {@code true} if the session was closed, otherwise {@code false}.
     */
    boolean close();

    /**
     * @return the current page, {@code null} once the flow has ended.
     */
    IPage getCurrentPage();

    ILanguage getCurrentLanguage();

    IUserData getCurrentUser();

    Channel getCurrentChannel();

    /**
     * @return the UI of the session; without one chosen, the first configured UI.
     */
    IIxmeviaUI getIxmeviaUI();

    void setIxmeviaUI(String name);

    String getTheme();

    void setTheme(String theme);

    String getSessionId();

    void setSessionId(String sessionId);

    void setLanguage(String languageCode) throws UnknownLanguageException;

    /**
     * Stays the same until renewCsrfToken replaces it.
     */
    String getCsrfToken();

    /**
     * Replaces the CSRF token by a new one.
     * @return the new token.
     */
    String renewCsrfToken();

    IPortalSession getPortalSession();

    IValueFormatDefinition getValueFormatDefinition(DataType type);

    ProjectDetails getProjectDetails();

    Date getStartTime();

    /**
     * Moved forward by notifyAccess, while the start time stays as it was.
     */
    Date getAccessTime();

    /**
     * Sets the access time to now.
     */
    void notifyAccess();

    ISessionMonitor getMonitor();

    void recompose() throws AppException;

    Object getSessionScopeAttribute(String key);

    /**
     * Returns the value the attribute had before, like Map.put.
     */
    Object setSessionScopeAttribute(String key, Object value);

    /**
     * @return the name given at creation, may be {@code null}.
     */
    String getName();
}
