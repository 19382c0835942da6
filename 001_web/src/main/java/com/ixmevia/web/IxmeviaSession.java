package com.ixmevia.web;

import com.ixmevia.interactions.composer.IPage;
import com.ixmevia.interactions.ds.IApplicationConfiguration;
import com.ixmevia.interactions.foundation.DataType;
import com.ixmevia.interactions.foundation.exception.AppException;
import com.ixmevia.interactions.foundation.exception.InvalidArgumentException;
import com.ixmevia.interactions.foundation.exception.InvalidStateException;
import com.ixmevia.interactions.foundation.exception.SysException;
import com.ixmevia.interactions.foundation.text.ILanguage;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.metamodel.Channel;
import com.ixmevia.interactions.metamodel.exception.UnknownLanguageException;
import com.ixmevia.interactions.portal.CSRFToken;
import com.ixmevia.interactions.portal.IActionHandler;
import com.ixmevia.interactions.portal.IActionResult;
import com.ixmevia.interactions.portal.IApplication;
import com.ixmevia.interactions.portal.IPortalSession;
import com.ixmevia.interactions.portal.ISessionMonitor;
import com.ixmevia.interactions.portal.PortalEvent;
import com.ixmevia.interactions.portal.PortalException;
import com.ixmevia.interactions.portal.exception.EventValidationException;
import com.ixmevia.interactions.project.IUserData;
import com.ixmevia.interactions.project.IValueFormatDefinition;
import com.ixmevia.web.config.IIxmeviaEngineConfiguration;
import com.ixmevia.web.ui.IIxmeviaUI;

import java.util.Date;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

/**
 * Extension of the {@link IPortalSession} taking care of storing session related data.
 */
public class IxmeviaSession implements IIxmeviaSession {

  /**
   * Wraps one portal session together with its UI, theme, id, CSRF token and access times.
   */
  private static final Logger LOG = LoggerFactory.getLogger(IxmeviaSession.class);

  private String ixmeviaUI;

  private final String name;

  private final IPortalSession portalSession;

  private final IIxmeviaEngineConfiguration config;

  private String sessionId;

  private String currentTheme;

  private final ProjectDetails projectDetails;

  private final IApplicationConfiguration applicationConfiguration;

  private final Date startTime;

  private String csrfToken;

  private Date accessTime;

  public IxmeviaSession(final IPortalSession portalSession, final IApplication application, final IIxmeviaEngineConfiguration config, final String name) {
    Assert.notNull(portalSession, "PortalSession must not be empty");
    Assert.notNull(application, "Application must not be empty");
    Assert.notNull(config, "IxmeviaEngineConfiguration must not be empty");

    this.portalSession = portalSession;
    this.config = config;

    this.projectDetails = new ProjectDetails(application);
    // Must run after projectDetails is set, because the id is read through getProjectDetails.
    this.applicationConfiguration = config.getApplicationConfiguration(getProjectDetails().getId());

    this.startTime = new Date();

    this.name = name;
    this.accessTime = new Date();

    // Every session starts with a CSRF token, so getCsrfToken never returns null once construction
    // succeeds.
    this.renewCsrfToken();
  }

  /**
   * Start the top level flow with given name.
   * @param name The name of the top level flow
   * @throws AppException Blueriq exception
   */
  public void startFlow(final String name) throws AppException {
    portalSession.startFlow(name, null, false);
  }

  /**
   * Start the given top level flow with given parameters.
   * @param name The name of the flow
   * @param allowUnexposedFlows # true if unexposed flows are allowed, otherwise false
   * @param parameters Parameters to start the flow with
   * @throws AppException Blueriq exception
   */
  public void startFlow(final String name, final boolean allowUnexposedFlows, final Map<String, String> parameters) throws AppException {
    portalSession.startFlow(name, parameters, allowUnexposedFlows);
  }

  /**
   * Stops the current flow with the possibility to commit pending changes.
   * @param commitPendingChanges {@code true} to commit pending changes otherwise {@code false}
   * @throws AppException if things go wrong.
   */
  public void stopFlow(final boolean commitPendingChanges) throws AppException {
    portalSession.stopFlow(commitPendingChanges);
  }

  /**
   * Send an event to the Blueriq session.
   * @param portalEvent The event
   * @throws AppException Blueriq exception
   */
  public void handleEvent(final PortalEvent portalEvent) throws AppException {
    // Events that fail validation are logged and dropped instead of reaching the caller; other
    // exceptions still propagate.
    try {
      portalSession.handleEvent(portalEvent);
    } catch (final EventValidationException ex) {
      LOG.warn("[handleEvent] Ignore handling event: " + ex.getMessage());
    }
  }

  /**
   * Executes the given inline action handler.
   * @param actionHandler The action handler.
   * @param paramsMap The parameters.
   * @return The result of the action handler.
   * @throws PortalException Blueriq exception
   */
  public IActionResult executeInlineAction(final IActionHandler actionHandler, final Map<String, ?> paramsMap) throws PortalException {
    return portalSession.executeInlineAction(actionHandler, paramsMap);
  }

  /**
   * Execute an action from the Blueriq session.
   * @param handlerName The name of the action handler
   * @param paramsMap The parameters
   * @return The result of the action handler
   * @throws PortalException Blueriq exception
   */
  public IActionResult executeAction(final String handlerName, final Map<String, ?> paramsMap) throws PortalException {
    return portalSession.executeAction(handlerName, paramsMap);
  }

  /**
   * Set the current theme of the Blueriq session.
   * @param theme The name of the theme
   */
  public void setTheme(final String theme) {
    this.currentTheme = theme;
  }

  /**
   * Set the language of the Blueriq session.
   * @param languageCode The language code
   * @throws UnknownLanguageException Blueriq exception
   */
  public void setLanguage(final String languageCode) throws UnknownLanguageException {
    portalSession.setCurrentLanguage(languageCode);
  }

  /**
   * Close the Blueriq session.
   * @return {@code true} if the session was closed, otherwise {@code false}.
   */
  public boolean close() {
    return portalSession.close();
  }

  /**
   * @return The current page
   */
  public IPage getCurrentPage() {
    return portalSession.getCurrentPage();
  }

  /**
   * @return The current language
   */
  public ILanguage getCurrentLanguage() {
    return portalSession.getCurrentLanguage();
  }

  /**
   * @return The current Blueriq user interface.
   */
  public IIxmeviaUI getIxmeviaUI() {
    // With no UI chosen, the first configured UI name is fixed as the session's UI on first call;
    // an empty UI list is an error.
    if (ixmeviaUI == null) {
      if (config.getIxmeviaUINames().size() == 0) {
        throw new SysException("There are no Ixmevia User Interfaces defined. Please define at least one IIxmeviaUI in the configuration");
      }

      ixmeviaUI = config.getIxmeviaUINames().get(0);
    }

    return config.getIxmeviaUI(ixmeviaUI);
  }

  /**
   * Set the current Blueriq user interface.
   * @param name The name of the UI
   */
  public void setIxmeviaUI(final String name) {
    // Looked up only to check the name against the configuration before storing it; the result is
    // discarded.
    config.getIxmeviaUI(name);
    this.ixmeviaUI = name;
  }

  /**
   * Set the id that uniquely identifies the Blueriq session.
   * @param sessionId The id of the Blueriq session
   */
  public void setSessionId(final String sessionId) {
    this.sessionId = sessionId;
    // The id is also written into session scope under "blueriq.sessionId" so flows can read it.
    this.setSessionScopeAttribute("blueriq.sessionId", sessionId); //$NON-NLS-1$
  }

  /**
   * @return The id that uniquely identifies the Blueriq session.
   */
  public String getSessionId() {
    return sessionId;
  }

  @Override
  public String getCsrfToken() {
    return this.csrfToken;
  }

  @Override
  public synchronized String renewCsrfToken() {
    this.csrfToken = CSRFToken.generate();
    return this.csrfToken;
  }

  /**
   * @return The current Blueriq session
   */
  public IPortalSession getPortalSession() {
    return portalSession;
  }

  /**
   * @return The current theme
   */
  public String getTheme() {
    return currentTheme;
  }

  public IValueFormatDefinition getValueFormatDefinition(final DataType type) {
    // The format name depends on both the current language and the data type, and is matched
    // case-insensitively below; no match throws InvalidStateException.
    final String formatName = applicationConfiguration.getFormatName(getCurrentLanguage().getCode(), type);
    final IValueFormatDefinition[] defs = projectDetails.getApplication().getConfiguration().getValueFormatDefinitions();
    for (final IValueFormatDefinition definition : defs) {
      if (definition.getName().equalsIgnoreCase(formatName)) {
        return definition;
      }
    }

    throw new InvalidStateException("No value format definition found for type '" + type.getName() + "'");
  }

  @Override
  public ProjectDetails getProjectDetails() {
    return this.projectDetails;
  }

  @Override
  public Date getStartTime() {
    return startTime;
  }

  @Override
  public ISessionMonitor getMonitor() {
    return portalSession.getMonitor();
  }

  public IUserData getCurrentUser() {
    try {
      // Reads the user from inside the session by running an inline action whose result is the
      // user data itself.
      return (UserDataDelegate) portalSession.executeInlineAction(new UserDataReciever(), null);
    } catch (final PortalException e) {
      throw new SysException("Unable to retrieve current user.", e);
    }
  }

  public Channel getCurrentChannel() {
    try {
      // Reads the active channel from the session scope through an inline action.
      return ((ChannelResult) portalSession.executeInlineAction(new ChannelReceiver(), null)).getChannel();
    } catch (final PortalException e) {
      throw new SysException("Unable to retrieve current user.", e);
    }
  }

  @Override
  public void recompose() throws AppException {
    // Any event triggers a recompose of the current page; its content is irrelevant here.
    this.handleEvent(new PortalEvent()); // Actual event does not matter, only the recompose does.
  }

  @Override
  public Object getSessionScopeAttribute(final String key) {
    // Null or empty keys are rejected before any inline action runs.
    if (StringUtil.isEmpty(key)) {
      throw new InvalidArgumentException("Unable to get a session scoped value for an empty name");
    }
    final SessionScopeAttributeReciever handler = new SessionScopeAttributeReciever(key);
    try {
      portalSession.executeInlineAction(handler, null);
    } catch (final PortalException e) {
      throw new SysException("Unable to retrieve session scoped value.", e);
    }
    return handler.getValue();
  }

  @Override
  public Object setSessionScopeAttribute(final String key, final Object value) {
    if (StringUtil.isEmpty(key)) {
      throw new InvalidArgumentException("Unable to set a session scoped value with an empty name");
    }
    final SessionScopeAttributeSetter handler = new SessionScopeAttributeSetter(key, value);
    // Returns whatever value the setter handler reports after running.
    try {
      this.portalSession.executeInlineAction(handler, null);
    } catch (final PortalException e) {
      throw new SysException("Unable to set session scoped value.", e);
    }
    return handler.getValue();
  }

  @Override
  public String getName() {
    return this.name;
  }

  @Override
  public Date getAccessTime() {
    return this.accessTime;
  }

  @Override
  public void notifyAccess() {
    // Replaces the access time with the current moment; the start time is never changed.
    this.accessTime = new Date();
  }

}
