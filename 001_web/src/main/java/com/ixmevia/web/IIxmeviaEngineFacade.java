package com.ixmevia.web;

import com.ixmevia.interactions.foundation.Version;
import com.ixmevia.interactions.foundation.exception.AppException;
import com.ixmevia.interactions.metamodel.Channel;
import com.ixmevia.interactions.portal.ApplicationID;
import com.ixmevia.interactions.portal.IPortalMessageBus;
import com.ixmevia.interactions.portal.PortalException;
import com.ixmevia.interactions.portal.model.ISessionState;
import com.ixmevia.interactions.project.IUserData;
import com.ixmevia.interactions.project.ModuleID;
import com.ixmevia.web.sessionmanager.IIxmeviaSessionsMap;
import com.ixmevia.web.ui.IIxmeviaUI;

import java.util.List;

/**
 * Interface for the Blueriq engine.
 */
public interface IIxmeviaEngineFacade {

  /**
   * Creates a new session from the given application ID, channel name and user.
   * @param sessionManager The session manager where the session should be added to.
   * @param applicationId The application identification
   * @param channelName The name of the channel
   * @param userdata Userdata
   * @param name The name of the session
   * @return The new Blueriq session
   * @throws AppException Blueriq exception
   */
  IIxmeviaSession createSession(IIxmeviaSessionsMap sessionManager, ApplicationID applicationId, String channelName, IUserData userdata, String name)
      throws AppException;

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
  IIxmeviaSession createChildSession(IIxmeviaSessionsMap sessionManager, String parentSessionId, IPortalMessageBus messageBus //
      , ApplicationID applicationId, ModuleID moduleId, Channel channel, IUserData userData, String name) throws AppException;

  /**
   * Creates a new child session from the current Blueriq runtime with the message bus of the parent session. For a new top level session without parent use
   * {@link #createSession(IIxmeviaSessionsMap, ApplicationID, String, IUserData, String)}.
   * @param sessionManager The session manager where the session should be added to.
   * @param parentSessionId The {@code sessionId} of the parent session
   * @param applicationId The unique identification of the application.
   * @param channelName The name of the channel that is starting the session
   * @param userData Userdata
   * @param name The name of the session
   * @return The new Blueriq session
   * @throws AppException Blueriq exception
   */
  IIxmeviaSession createChildSession(IIxmeviaSessionsMap sessionManager, String parentSessionId, ApplicationID applicationId, String channelName,
      IUserData userData, String name) throws AppException;

  /**
   * @return The available Blueriq user interfaces.
   */
  List<String> getAvailableIxmeviaUIs();

  /**
   * @param name The name of the UI
   * @return The Blueriq user interface with the given name
   */
  IIxmeviaUI getIxmeviaUI(String name);

  /**
   * Gets an overview of the projects.
   * @return The projects that have been loaded.
   */
  List<String> getProjectNames();

  /**
   * Reloads the project with the given name.
   * @param projectName The name of the project.
   */
  void reloadProject(String projectName);

  /**
   * Reloads all projects.
   */
  void reloadProjects();

  /**
   * @return The current default version
   * @param projectName The name of the project.
   * @throws PortalException
   */
  Version getDefaultVersion(String projectName) throws PortalException;

  /**
   * @return The available versions
   * @param projectName The name of the project.
   * @throws PortalException
   */
  List<Version> getVersions(String projectName) throws PortalException;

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
  IIxmeviaSession restoreSession(IIxmeviaSessionsMap sessionManager, ApplicationID applicationId, String sessionXml, String sessionId,
      IPortalMessageBus messageBus) throws AppException;

  /**
   * Restore a session from a store.
   * @param sessionManager The session manager where the session should be added to or updated.
   * @param applicationId The id of the application this session belongs to
   * @param sessionState The state that defines the session to restore
   * @param sessionId Optional session id which is already set.
   * @param messageBus The message bus to use in the new restored session.
   * @return The restored session
   * @throws AppException
   * @see IIxmeviaSessionsMap#addSession(IIxmeviaSession)
   * @see IIxmeviaSessionsMap#updateSession(IIxmeviaSession)
   */
  IIxmeviaSession restoreSession(IIxmeviaSessionsMap sessionManager, ApplicationID applicationId, ISessionState sessionState, String sessionId,
      IPortalMessageBus messageBus) throws AppException;

  /**
   * Get details of the project with given ID.
   * @param applicationID for which you want to get details
   * @return Details of the application with given ID
   * @throws AppException Blueriq exception
   */
  ProjectDetails getProjectDetails(ApplicationID applicationID) throws AppException;
}
