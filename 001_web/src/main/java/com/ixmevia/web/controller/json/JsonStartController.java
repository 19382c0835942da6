/*
 * Starts interaction flows over JSON and handles the login, logout and session closing around
 * them. A shortcut named in the path, or explicit project parameters, becomes a project reference
 * carrying every request parameter, and startApplication asks the flow starter for a session. With
 * a session it writes the session id, timeout and URIs as JSON. With none it tries one login from
 * j_username/j_password and then re-runs the start without further login, so refusals end in a 401
 * with a JSON message.
 */
package com.ixmevia.web.controller.json;

import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.web.IxmeviaBeanProvider;
import com.ixmevia.web.FlowStarter;
import com.ixmevia.web.IIxmeviaSession;
import com.ixmevia.web.IProjectReference;
import com.ixmevia.web.ProjectReference;
import com.ixmevia.web.config.IxmeviaMode;
import com.ixmevia.web.config.IIxmeviaEngineConfiguration;
import com.ixmevia.web.security.IAuthorisationManager;
import com.ixmevia.web.sessionmanager.IIxmeviaSessionsMap;
import com.ixmevia.web.shortcut.IShortcutManager;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.context.request.ServletWebRequest;
import org.springframework.web.context.request.WebRequest;

/**
 * JSON Controller which can be used to start an interaction flow and is capable of handling logins as
 * well.
 * 
 */
@Controller
@RequestMapping("/start/**")
public class JsonStartController {
  private static final Logger LOG = LoggerFactory.getLogger(JsonStartController.class);

  private final IAuthorisationManager authorisationManager;
  private final IIxmeviaSessionsMap sessionManager;
  /**
   * Not final because the optional setter may replace the starter built in the constructor.
   */
  private FlowStarter flowStarter;
  private final IShortcutManager shortcutManager;
  /**
   * Fixed at construction; when true, startSession rejects every request and only shortcut starts
   * remain.
   */
  private final boolean onlyAllowShortcuts;

  private static final String USERNAME = "j_username";
  private static final String PASSWORD = "j_password";

  private static final String MESSAGE_CLOSED_SESSION = "Closed session";
  private static final String MESSAGE_LOGGED_OUT = "Logged out";
  private static final String MESSAGE_AUTHORIZATION_NEEDED = "Authorization needed";
  private static final String MESSAGE_BAD_CREDENTIALS = "Bad credentials";

  /**
   * Optional; when no such bean exists, login never authenticates and always answers 401
   * "Authorization needed".
   */
  @Autowired(required = false)
  @Qualifier("authenticationManager")
  private AuthenticationManager authenticationManager;

  @Autowired
  public JsonStartController(IxmeviaBeanProvider ixmeviaProvider, IIxmeviaEngineConfiguration config,
      IAuthorisationManager authorisationManager, IIxmeviaSessionsMap sessionManager, IShortcutManager shortcutManager,
      @Value("#{ixmeviaProperties['production.shortcutsOnly']}")
      Boolean onlyAllowShortcutsInProduction) {
    this.authorisationManager = authorisationManager;
    this.sessionManager = sessionManager;
    flowStarter = new FlowStarter(ixmeviaProvider);
    this.shortcutManager = shortcutManager;
    // A null property counts as false, so in PRODUCTION mode with the property unset this is
    // false; outside PRODUCTION it is false whatever the property says.
    this.onlyAllowShortcuts = (config.getIxmeviaMode() == IxmeviaMode.PRODUCTION) &&
        (onlyAllowShortcutsInProduction != null && onlyAllowShortcutsInProduction.booleanValue());
  }

  @Autowired(required = false)
  public void setApplicationStarter(FlowStarter flowStarter) {
    this.flowStarter = flowStarter;
  }

  /**
   * Matches only when none of project, loginSuccess, close or logout is a parameter; the shortcut
   * name comes from the path via getShortcutName.
   */
  @RequestMapping(params = {"!project", "!loginSuccess", "!close", "!logout"}, produces = {"application/json"})
  public void startDefault(HttpServletRequest request, HttpServletResponse response) throws Exception {
    String shortcutName = getShortcutName(request);

    IProjectReference projectRequest;
    if (StringUtil.isEmpty(shortcutName)) {
      // if no shortcut use the default
      projectRequest = shortcutManager.getDefaultProjectRequest();
    } else {
      projectRequest = shortcutManager.getProjectRequest(shortcutName);
    }

    if (projectRequest != null) {
      // found: start
      ServletWebRequest webRequest = new ServletWebRequest(request);
      // Wraps the looked-up reference in a ProjectReference so the request parameters can be set
      // on it before starting.
      ProjectReference mutableRef = new ProjectReference(projectRequest);
      mutableRef.setParameters(webRequest.getParameterMap());
      LOG.info("Launching shorcut '{}': {}", shortcutName, mutableRef.toString());
      startApplication(mutableRef, webRequest, response, true);
      return;
    } else {
      // invalid shortcut
      String message = String.format("Unknown shortcut '%s'", shortcutName);
      // Also reached for an empty name when the shortcut manager has no default, giving the
      // message "Unknown shortcut ''".
      throw new IllegalArgumentException(message);
    }
  }

  /**
   * Chosen whenever a project parameter is present; every other parameter is optional and stays
   * null when absent.
   */
  @RequestMapping(params = "project", produces = {"application/json"})
  public void startSession(WebRequest request, HttpServletResponse response,
      @RequestParam("project") String projectName,
      @RequestParam(value = "flow", required = false) String flow,
      @RequestParam(value = "version", required = false) String version,
      @RequestParam(value = "languageCode", required = false) String languageCode,
      @RequestParam(value = "ui", required = false) String ixmeviaUI,
      @RequestParam(value = "theme", required = false) String theme,
      @RequestParam(value = "channel", required = false) String channel) throws Exception {
    if (onlyAllowShortcuts) {
      throw new IllegalStateException("Starting projects in production mode is only allowed via shortcuts");
    }

    ProjectReference applicationRequest = new ProjectReference(projectName);
    applicationRequest.setFlow(flow);
    applicationRequest.setVersion(version);
    applicationRequest.setLanguageCode(languageCode);
    applicationRequest.setIxmeviaUI(ixmeviaUI);
    applicationRequest.setTheme(theme);
    applicationRequest.setChannel(channel);

    // The whole parameter map is attached, including project, flow and any login fields, not only
    // the named options.
    Map<String, String[]> parameterMap = request.getParameterMap();
    applicationRequest.setParameters(parameterMap);

    // True allows a single login attempt if the flow starter refuses.
    startApplication(applicationRequest, request, response, true);
  }

  /**
   * A null session from the flow starter means the user is not yet authorised; login may then call
   * back here, so a successful login re-runs the start once; refused again, the reply is a 401.
   */
  private void startApplication(IProjectReference applicationRequest, WebRequest request, HttpServletResponse response,
      boolean loginWhenRefused) throws Exception {
    // Normal start request, try to create session
    final IIxmeviaSession ixmeviaSession = flowStarter.startSession(applicationRequest, authorisationManager, sessionManager);

    if (ixmeviaSession != null) {
      PrintWriter writer = response.getWriter();

      ObjectMapper mapper = new ObjectMapper();

      // The current servlet request is taken from the thread-bound context to read the URI and
      // HTTP session; getSession() creates a session if none exists.
      HttpServletRequest req = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
      int sessionTimeout = req.getSession().getMaxInactiveInterval();
      String sessionId = ixmeviaSession.getSessionId();
      String requestUri = req.getRequestURI().toString();
      String pathInfo = req.getPathInfo();
      if (pathInfo != null) {
        // Removes the path info to get the base URI; for example "/ctx/json/start/s/abc" with path
        // info "/start/s/abc" gives "/ctx/json".
        requestUri = requestUri.substring(0, requestUri.length() - pathInfo.length());
      }
      BqConfiguration config = new BqConfiguration(sessionId, sessionTimeout, requestUri);

      final String jsonString = mapper.writeValueAsString(config);
      writer.write(jsonString);
      // Closing the writer commits the response, so nothing may be written after this.
      writer.close();
    } else if (loginWhenRefused) {
      login(applicationRequest, request, response);
    } else {
      // Reached only on the call made from login, after authentication succeeded but the flow
      // starter still returned no session.
      response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
      writeJsonMessage(response, MESSAGE_AUTHORIZATION_NEEDED);
    }
  }

  /**
   * Authenticates from the j_username and j_password request parameters and, on success, stores
   * the result in the security context before starting again.
   */
  private void login(IProjectReference applicationRequest, WebRequest request, HttpServletResponse response) throws Exception {
    final String username = request.getParameter(USERNAME);
    final String password = request.getParameter(PASSWORD);

    // Both values must be non-blank and an authentication manager must be wired; otherwise it
    // falls through to the 401 at the end.
    if (username != null && !"".equals(username.toString().trim()) &&
        password != null && !"".equals(password.toString().trim()) && authenticationManager != null) {

      final Authentication credentials = new UsernamePasswordAuthenticationToken(username,
          password);

      try {
        final Authentication authentication = authenticationManager.authenticate(credentials);
        // A result that is not authenticated leaves the try block and also ends in the 401 below.
        if (authentication.isAuthenticated()) {
          // Only an authenticated result starts the application; anything else ends in a 401.
          SecurityContextHolder.getContext().setAuthentication(authentication);
          // False stops a second login, so a repeated refusal answers 401 instead of recursing.
          startApplication(applicationRequest, request, response, false);
          return;
        }
      } catch (BadCredentialsException e) {
        response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
        writeJsonMessage(response, MESSAGE_BAD_CREDENTIALS);
        return;
      }
    }
    response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
    writeJsonMessage(response, MESSAGE_AUTHORIZATION_NEEDED);
  }

  @RequestMapping(params = "logout", produces = {"application/json"})
  public void logout(WebRequest request, HttpServletResponse response) throws IOException {
    // Authorisation is cleared before any session is closed.
    authorisationManager.clearAuthorisation();

    // Close and remove all main sessions together with their child sessions, children first
    for (String sessionId : sessionManager.getMainSessionIds()) {
      // Closes each id returned as a main session; the reply is sent only after the loop finishes.
      sessionManager.closeSession(sessionId);
    }

    writeJsonMessage(response, MESSAGE_LOGGED_OUT);
  }

  @RequestMapping(params = "close", produces = {"application/json"})
  public void closeSession(WebRequest request, HttpServletResponse response,
      @RequestParam(value = "sessionId", required = false) String sessionId) throws IOException {

    // The optional id is passed on as given, null included, and the same message is returned
    // unless closeSession throws.
    sessionManager.closeSession(sessionId);
    writeJsonMessage(response, MESSAGE_CLOSED_SESSION);
  }

  /**
   * Writes {"message": ...} and closes the writer; callers set the status first because it cannot
   * change once the body is committed.
   */
  private void writeJsonMessage(HttpServletResponse response, String message) throws IOException {
    PrintWriter writer = response.getWriter();

    ObjectMapper mapper = new ObjectMapper();
    JsonMessage jsonMessage = new JsonMessage(message);

    String jsonString = mapper.writeValueAsString(jsonMessage);
    writer.write(jsonString);

    writer.close();
  }

  /**
   * Serialized by Jackson through its getters, giving sessionId, sessionTimeout, baseUri and
   * logout in the start reply.
   */
  private class BqConfiguration {
    private final String sessionId;
    private final int sessionTimeout;
    private final String baseUri;
    private final String logout;

    public BqConfiguration(String sessionId, int sessionTimeout, String uri) {
      this.sessionId = sessionId;
      this.sessionTimeout = sessionTimeout;
      // With base "/ctx/json" this yields "/ctx/json/session/", and the logout URI
      // "/ctx/json/start?logout=true".
      this.baseUri = uri + "/session/";
      this.logout = uri + "/start?logout=true";
    }

    public String getSessionId() {
      return sessionId;
    }

    public int getSessionTimeout() {
      return sessionTimeout;
    }

    public String getBaseUri() {
      return baseUri;
    }

    public String getLogout() {
      return logout;
    }
  }

  /**
   * Serialized through its getter as a single message property.
   */
  private class JsonMessage {
    private final String message;

    public JsonMessage(String message) {
      this.message = message;
    }

    public String getMessage() {
      return message;
    }
  }

  /**
   * Drops the leading slash and the first path segment and returns the rest: "/start/sales/q1"
   * gives "sales/q1", while "/start" or a null path gives "".
   */
  private static String getShortcutName(final HttpServletRequest request) {
    String path = request.getPathInfo();
    if (path == null || !path.startsWith("/")) {
      return "";
    }
    path = path.substring(1);
    if (path.indexOf('/') < 0) {
      return "";
    }
    return path.substring(path.indexOf('/') + 1);
  }

}
