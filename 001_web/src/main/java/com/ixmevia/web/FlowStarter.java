package com.ixmevia.web;

import com.ixmevia.interactions.flow.exception.FlowAccessException;
import com.ixmevia.interactions.foundation.Version;
import com.ixmevia.interactions.foundation.exception.AppException;
import com.ixmevia.interactions.foundation.exception.InvalidArgumentException;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.metamodel.exception.UnknownLanguageException;
import com.ixmevia.interactions.portal.ApplicationID;
import com.ixmevia.interactions.portal.PortalException;
import com.ixmevia.interactions.project.IUserData;
import com.ixmevia.web.security.IAuthorisationManager;
import com.ixmevia.web.sessionmanager.IIxmeviaSessionsMap;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Utility class to create an Blueriq session and start a flow.
 */
public class FlowStarter {

  private static final String DEFAULT_THEME_NAME = "forms";

  private static final String DEFAULT_BLUERIQ_UI = "mvc";

  private static final Logger LOG = LoggerFactory.getLogger(FlowStarter.class);

  private final IxmeviaBeanProvider ixmeviaProvider;

  private boolean useRequestParamsAsFlowParams = true;

  @Autowired
  public FlowStarter(final IxmeviaBeanProvider ixmeviaProvider) {
    this.ixmeviaProvider = ixmeviaProvider;
  }

  public void setUseRequestParamsAsFlowParams(final boolean useRequestParamsAsFlowParams) {
    this.useRequestParamsAsFlowParams = useRequestParamsAsFlowParams;
  }

  /**
   * Start a new session using default unauthorised handling enabled.
   * @param projectRequest The Blueriq request holding the necessary information
   * @param authorisationManager The authorisation manager to authorise with
   * @param sessionManager The session creator, which will be used to create a session
   * @return The newly created Ixmevia session
   * @throws Exception
   * @see #startSession(IProjectReference, IAuthorisationManager, IIxmeviaSessionsMap, boolean)
   */
  public IIxmeviaSession startSession(final IProjectReference projectRequest, final IAuthorisationManager authorisationManager,
      final IIxmeviaSessionsMap sessionManager) throws Exception {
    return startSession(projectRequest, authorisationManager, sessionManager, true);
  }

  /**
   * Start a new session.
   * @param projectRequest The Blueriq request holding the necessary information
   * @param authorisationManager The authorisation manager to authorise with
   * @param sessionManager The session creator, which will be used to create a session
   * @param handleUnauthorized Switch if a FlowAccessException needs to be caught and handled
   * @return The newly created Ixmevia session
   * @throws Exception If something goes wrong with creating the session
   * @throws FlowAccessException If the user is not authorised for the flow and handleUnauthorized is false
   */
  public IIxmeviaSession startSession(final IProjectReference projectRequest, final IAuthorisationManager authorisationManager,
      final IIxmeviaSessionsMap sessionManager, final boolean handleUnauthorized) throws Exception, FlowAccessException {
    final IIxmeviaSession ixmeviaSession = createSession(projectRequest, authorisationManager, sessionManager);

    final String flow = getFlowName(projectRequest, ixmeviaSession);

    try {
      startFlow(ixmeviaSession, flow, projectRequest);
    } catch (final FlowAccessException e) {
      // When handled, clears authorisation, removes and closes the new session, and returns null
      // to the caller instead of throwing.
      if (handleUnauthorized) {
        LOG.info(e.getMessage());
        authorisationManager.clearAuthorisation();
        if (sessionManager != null) {
          sessionManager.removeSession(ixmeviaSession.getSessionId());
        }
        ixmeviaSession.close();
        return null;
      } else {
        throw e;
      }
    }
    return ixmeviaSession;
  }

  protected IIxmeviaSession createSession(final IProjectReference projectRequest, final IAuthorisationManager authorisationManager,
      final IIxmeviaSessionsMap sessionManager) throws PortalException, AppException, UnknownLanguageException {

    final IIxmeviaEngineFacade engine = ixmeviaProvider.getIxmeviaEngineFacade();

    final Version appVersion;

    // An empty version in the request falls back to the project's default version.
    if (!StringUtil.isEmpty(projectRequest.getVersion())) {
      appVersion = Version.valueOf(projectRequest.getVersion());
    } else {
      appVersion = engine.getDefaultVersion(projectRequest.getProjectName());
    }
    final ApplicationID clientAppId = new ApplicationID(projectRequest.getProjectName(), appVersion);

    final IUserData userData = authorisationManager.getUserData();
    // The session name is null for sessions started here.
    final IIxmeviaSession ixmeviaSession = engine.createSession(sessionManager, clientAppId, projectRequest.getChannel(), userData, null);

    if (StringUtil.notEmpty(projectRequest.getIxmeviaUI())) {
      ixmeviaSession.setIxmeviaUI(projectRequest.getIxmeviaUI());
    } else {
      if (engine.getAvailableIxmeviaUIs().size() == 0) {
        throw new IllegalStateException("There has to be at least one ixmevia UI configured");
      }

      // Without a requested UI, "mvc" is preferred when configured, otherwise the first available
      // UI.
      if (engine.getAvailableIxmeviaUIs().contains(DEFAULT_BLUERIQ_UI)) {
        ixmeviaSession.setIxmeviaUI(DEFAULT_BLUERIQ_UI);
      } else {
        ixmeviaSession.setIxmeviaUI(engine.getAvailableIxmeviaUIs().get(0));
      }
    }

    if (StringUtil.notEmpty(projectRequest.getLanguageCode())) {
      ixmeviaSession.setLanguage(projectRequest.getLanguageCode());
    } else {
      // Without a requested language, the project's default language is used.
      ixmeviaSession.setLanguage(ixmeviaSession.getProjectDetails().getDefaultLanguage().getCode());
    }

    if (StringUtil.notEmpty(projectRequest.getTheme())) {
      ixmeviaSession.setTheme(projectRequest.getTheme());
    } else if (ixmeviaSession.getIxmeviaUI().getThemes().size() == 0) {
      LOG.warn("No theme configured for " + ixmeviaSession.getIxmeviaUI().getName() + ", '" + DEFAULT_THEME_NAME + "' is used");
      ixmeviaSession.setTheme(DEFAULT_THEME_NAME);
    } else {
      // Use first available theme of the user interface
      ixmeviaSession.setTheme(ixmeviaSession.getIxmeviaUI().getThemes().get(0));
    }

    return ixmeviaSession;
  }

  protected String getFlowName(final IProjectReference applicationRequest, final IIxmeviaSession ixmeviaSession) {
    final String flow;
    if (StringUtil.isEmpty(applicationRequest.getFlow())) {
      // Without an explicit flow, the project must have exactly one flow; zero flows also ends up
      // in this error.
      if (ixmeviaSession.getProjectDetails().getAvailableFlows().size() != 1) {
        throw new InvalidArgumentException("The name of the flow is required when there is more than one flow");
      }
      flow = ixmeviaSession.getProjectDetails().getAvailableFlows().get(0).getName();
    } else {
      flow = applicationRequest.getFlow();
    }
    return flow;
  }

  protected boolean getUseRequestParamsAsFlowParams() {
    return useRequestParamsAsFlowParams;
  }

  protected void startFlow(final IIxmeviaSession ixmeviaSession, final String flow, final IProjectReference request) throws AppException {
    if (getUseRequestParamsAsFlowParams()) {
      // With request parameters enabled, unexposed flows are still not allowed to start.
      final Map<String, String> flowParameters = toFlowParameters(request.getParameters());
      if (flowParameters.size() > 0 && LOG.isDebugEnabled()) {
        LOG.debug("Starting flow with parameters: " + flowParameters.toString());
      }
      ixmeviaSession.startFlow(flow, false, flowParameters);
    } else {
      ixmeviaSession.startFlow(flow);
    }
  }

  /**
   * Convert from the "getParameters" style of http servlet request (i.e. with a map of Strings to arrays of Strings)
   * into the style that the Blueriq engine expects (i.e. maps Strings to Strings). Blueriq doesn't allow for single
   * keys to be mapped to multiple values, so they're concatenated with the "|" delimiter instead.
   * @param parameters The source parameters
   * @return The final converted parameters
   */
  protected Map<String, String> toFlowParameters(final Map<String, String[]> parameters) {
    // Multiple values for one key are joined with "|", e.g. a=["x","y"] becomes a="x|y"; an empty
    // array becomes an empty string.
    final Map<String, String> flowParams = new HashMap<String, String>();
    for (final String key : parameters.keySet()) {
      final String[] values = parameters.get(key);
      final StringBuilder stringValue = new StringBuilder();
      for (final String value : values) {
        if (stringValue.length() > 0) {
          stringValue.append("|");
        }
        stringValue.append(value);
      }
      flowParams.put(key, stringValue.toString());
    }
    return flowParams;
  }
}
