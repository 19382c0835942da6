package com.ixmevia.web;

import com.ixmevia.interactions.foundation.Version;
import com.ixmevia.interactions.foundation.exception.AppException;
import com.ixmevia.interactions.metamodel.Channel;
import com.ixmevia.interactions.portal.ApplicationID;
import com.ixmevia.interactions.portal.IApplication;
import com.ixmevia.interactions.portal.IPortalEngine;
import com.ixmevia.interactions.portal.IPortalMessageBus;
import com.ixmevia.interactions.portal.IPortalSession;
import com.ixmevia.interactions.portal.PortalException;
import com.ixmevia.interactions.portal.model.ISessionState;
import com.ixmevia.interactions.portal.model.session.PortalMessageBus;
import com.ixmevia.interactions.project.IUserData;
import com.ixmevia.interactions.project.ModuleID;
import com.ixmevia.web.config.IIxmeviaEngineConfiguration;
import com.ixmevia.web.sessionmanager.IIxmeviaSessionsMap;
import com.ixmevia.web.ui.IIxmeviaUI;

import java.util.Arrays;
import java.util.List;

/**
 * Simple Blueriq engine that gives access to the Blueriq engine. It can be used to
 * provide access to application in a web based environment.
 */
public class IxmeviaEngineFacade implements IIxmeviaEngineFacade {

  private final IPortalEngine portalEngine;
  private final IIxmeviaEngineConfiguration config;

  /**
   * Constructs a new Blueriq engine.
   */
  public IxmeviaEngineFacade(final IPortalEngine portalEngine, final IIxmeviaEngineConfiguration config) {
    this.portalEngine = portalEngine;
    this.config = config;
  }

  /**
   * @return The Blueriq Engine
   */
  public IPortalEngine getPortalEngine() {
    return portalEngine;
  }

  public IIxmeviaEngineConfiguration getIxmeviaEngineConfiguration() {
    return config;
  }

  public List<String> getAvailableIxmeviaUIs() {
    return config.getIxmeviaUINames();
  }

  public IIxmeviaUI getIxmeviaUI(final String name) {
    return config.getIxmeviaUI(name);
  }

  /**
   * Creates a new session from the given application ID, name of the channel and user data.
   * @param sessionManager The session manager where the session should be added to.
   * @param applicationId The application identification
   * @param channelName The name of the channel
   * @param userdata Userdata
   * @param name The name of the session
   * @return The new Blueriq session
   * @throws AppException Blueriq exception
   * @see IIxmeviaSessionsMap#addSession(IIxmeviaSession)
   */
  public IIxmeviaSession createSession(final IIxmeviaSessionsMap sessionManager, final ApplicationID applicationId, final String channelName,
      final IUserData userdata, final String name)
      throws AppException {
    final IApplication application = portalEngine.getApplication(applicationId);
    // The channel lookup returns null when no channel matches, and that null is passed on to the
    // application unchanged.
    final Channel channel = getChannel(channelName, application);

    // Each top-level session gets its own new message bus; child sessions created through the
    // other methods share a bus instead.
    final PortalMessageBus messageBus = new PortalMessageBus();
    final IPortalSession session = application.createSession(channel, userdata, messageBus);
    final IxmeviaSession ixmeviaSession = new IxmeviaSession(session, application, config, name);

    // The session is registered only after the portal session and wrapper are fully built, so a
    // failure above leaves nothing in the manager.
    sessionManager.addSession(ixmeviaSession);
    return ixmeviaSession;
  }

  /**
   * Creates a new child session from the current Blueriq runtime with the given message bus. For a new top level session without parent use
   * {@link #createSession(IIxmeviaSessionsMap, ApplicationID, String, IUserData, String)}.
   * @param sessionManager The session manager where the session should be added to.
   * @param parentSessionId The {@code sessionId} of the parent session
   * @param messageBus The message bus.
   * @param applicationId The unique identification of the application.
   * @param moduleId The unique identification of the module.
   * @param channel The channel that is starting the session
   * @param userData Userdata
   * @param name The name of the session
   * @return The new Blueriq session
   * @throws AppException Blueriq exception
   */
  public IIxmeviaSession createChildSession(final IIxmeviaSessionsMap sessionManager, final String parentSessionId, final IPortalMessageBus messageBus, //
      final ApplicationID applicationId, final ModuleID moduleId, final Channel channel, final IUserData userData, final String name)
          throws AppException {
    // This overload uses the given channel and message bus as they are, with no name lookup.
    final IApplication application = portalEngine.getApplication(applicationId);
    final IPortalSession session = application.createSession(moduleId, channel, userData, messageBus);
    final IxmeviaSession ixmeviaSession = new IxmeviaSession(session, application, config, name);
    sessionManager.addChildSession(parentSessionId, ixmeviaSession);
    return ixmeviaSession;
  }

  /**
   * Creates a new child session from the current Blueriq runtime with the given parent message bus. For a new top level session without parent use
   * {@link #createSession(IIxmeviaSessionsMap, ApplicationID, String, IUserData, String)}.
   * @param sessionManager The session manager where the session should be added to.
   * @param parentSessionId The {@code sessionId} of the parent session
   * @param applicationId The unique identification of the application.
   * @param channelName The name of the channel
   * @param user User data
   * @param name The name of the session
   * @return The new Blueriq session
   * @throws AppException Blueriq exception
   */
  public IIxmeviaSession createChildSession(final IIxmeviaSessionsMap sessionManager, final String parentSessionId, //
      final ApplicationID applicationId, final String channelName, final IUserData user, final String name)
          throws AppException {
    final IApplication application = portalEngine.getApplication(applicationId);
    final Channel channel = getChannel(channelName, application);

    // The parent must already be registered under parentSessionId; the child reuses the parent's
    // message bus, so both see the same messages.
    final IIxmeviaSession parentSession = sessionManager.getSession(parentSessionId);
    final IPortalSession session = application.createSession(channel, user, parentSession.getPortalSession().getMessageBus());

    final IxmeviaSession ixmeviaSession = new IxmeviaSession(session, application, config, name);
    // Registered as a child of the parent id, not as a top-level session.
    sessionManager.addChildSession(parentSessionId, ixmeviaSession);
    return ixmeviaSession;
  }

  /**
   * Gives an overview of the available projects.
   * @return The projects that are currently available.
   */
  public List<String> getProjectNames() {
    // The returned list is a fixed-size view over the engine's array, so adding or removing
    // entries throws.
    return Arrays.asList(portalEngine.getApplications());
  }

  /**
   * Reloads the project with the given name.
   * @param projectName The name of the project.
   */
  public void reloadProject(final String projectName) {
    // Clears the engine cache for this project so it is loaded again on next use.
    portalEngine.resetCache(projectName);
  }

  /**
   * Reloads all projects.
   */
  public void reloadProjects() {
    portalEngine.resetCache();
  }

  /**
   * @return The current default version
   * @throws PortalException
   */
  public Version getDefaultVersion(final String projectName) throws PortalException {
    return portalEngine.getDefaultVersion(projectName);
  }

  /**
   * @return The available versions
   * @throws PortalException
   */
  public List<Version> getVersions(final String projectName) throws PortalException {
    // Fixed-size list over the engine's array, as in getProjectNames.
    return Arrays.asList(portalEngine.getVersions(projectName));
  }

  /**
   * Matches channel names case-insensitively and returns the first hit, or null if none matches or
   * the configuration has no channels.
   */
  protected Channel getChannel(final String channelName, final IApplication application) {
    for (final Channel channel : application.getConfiguration().getChannels()) {
      if (channel.getName().equalsIgnoreCase(channelName)) {
        return channel;
      }
    }
    return null;
  }

  /**
   * Restore a session from a store.
   * @param sessionManager The session manager where the session should be added to or updated.
   * @param applicationId The id of the application this session belongs to
   * @param sessionXml The serialized session to restore
   * @param sessionId Optional sessionId which is already in use
   * @param messageBus The message bus to use in the new restored session
   * @return The restored session
   * @throws AppException
   * @see IIxmeviaSessionsMap#addSession(IIxmeviaSession)
   * @see IIxmeviaSessionsMap#updateSession(IIxmeviaSession)
   */
  public IIxmeviaSession restoreSession(final IIxmeviaSessionsMap sessionManager, final ApplicationID applicationId, final String sessionXml,
      final String sessionId, final IPortalMessageBus messageBus)
          throws AppException {
    final IApplication application = portalEngine.getApplication(applicationId);
    final IPortalSession session = application.restoreSession(sessionXml, messageBus);
    // Restored sessions are built with a null name, whatever name they had before.
    final IxmeviaSession ixmeviaSession = new IxmeviaSession(session, application, config, null);

    // A non-null sessionId means the session is already known to the manager, so its entry is
    // replaced under that id; otherwise it is added as new.
    if (sessionId != null) {
      // The id must be set before updateSession, which looks the session up by it.
      ixmeviaSession.setSessionId(sessionId);
      sessionManager.updateSession(ixmeviaSession);
    } else {
      sessionManager.addSession(ixmeviaSession);
    }
    return ixmeviaSession;
  }

  /**
   * Restore a session from a store.
   * @param sessionManager The session manager where the session should be added to or updated.
   * @param applicationId The id of the application this session belongs to
   * @param sessionState The session state to restore
   * @param sessionId Optional session id which is already set.
   * @param messageBus The message bus to use in the new restored session.
   * @return The restored session
   * @throws AppException
   * @see IIxmeviaSessionsMap#addSession(IIxmeviaSession)
   * @see IIxmeviaSessionsMap#updateSession(IIxmeviaSession)
   */
  public IIxmeviaSession restoreSession(final IIxmeviaSessionsMap sessionManager, final ApplicationID applicationId, final ISessionState sessionState,
      final String sessionId, final IPortalMessageBus messageBus)
          throws AppException {
    final IApplication application = portalEngine.getApplication(applicationId);
    final IPortalSession session = application.restoreSession(sessionState, messageBus);
    // Same restore path as the XML overload, but from a session state object.
    final IxmeviaSession ixmeviaSession = new IxmeviaSession(session, application, config, null);

    if (sessionId != null) {
      ixmeviaSession.setSessionId(sessionId);
      sessionManager.updateSession(ixmeviaSession);
    } else {
      sessionManager.addSession(ixmeviaSession);
    }

    return ixmeviaSession;
  }

  @Override
  public ProjectDetails getProjectDetails(final ApplicationID applicationId) throws AppException {
    // Builds fresh details on every call rather than reusing any cached instance.
    return new ProjectDetails(portalEngine.getApplication(applicationId));
  }

}
