package com.ixmevia.web.controller;

import com.ixmevia.interactions.foundation.DataType;
import com.ixmevia.interactions.foundation.IPrimitiveValue;
import com.ixmevia.interactions.foundation.IValueFormatter;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.project.impl.ValueFormatter;
import com.ixmevia.interactions.project.impl.XssSafeValueFormatter;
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

import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.ServletWebRequest;
import org.springframework.web.context.request.WebRequest;

/**
 * Controller to handle incoming requests related to starting ixmevia engine
 * sessions.
 * <p>
 *
 * The following types of start requests are handled:
 * <ol>
 * <li>Start a shortcut (or the default entry point / default project) named in the request path.</li>
 * <li>Start a project given by request parameters and redirect to the session.</li>
 * <li>Create a session for a project and write its session id to the response.</li>
 * <li>Resume a stored project request after a successful login.</li>
 * <li>Close a session, or log out and close all sessions.</li>
 * </ol>
 *
 */
@Controller
@RequestMapping("/start/**")
public class StartController {

	private static final Logger LOG = LoggerFactory.getLogger(StartController.class);

    /**
     * Session attribute key. createSession and startAndRedirect store a pending request under it,
     * and loginSuccess reads and removes it.
     */
    final static String PROJECT_REQUEST = "projectRequest";

    private final IIxmeviaEngineConfiguration config;

    private final IAuthorisationManager authorisationManager;

    private final IIxmeviaSessionsMap sessionManager;

    /**
     * Built from the bean provider in the constructor. It is replaced when a FlowStarter bean is
     * injected.
     */
    private FlowStarter flowStarter;

    private final IShortcutManager shortcutManager;

    /**
     * Null means no entry point is configured, so the default project request is used.
     */
    private String defaultEntryPoint;

    private final boolean onlyAllowShortcuts;

    @Autowired
    public StartController(IxmeviaBeanProvider ixmeviaProvider, IIxmeviaEngineConfiguration config,
            IAuthorisationManager authorisationManager, IIxmeviaSessionsMap sessionManager,
            IShortcutManager shortcutManager, @Value("#{ixmeviaProperties['production.shortcutsOnly']}")
            Boolean onlyAllowShortcutsInProduction ) {
        this.config = config;
        this.authorisationManager = authorisationManager;
        this.sessionManager = sessionManager;
        this.flowStarter = new FlowStarter(ixmeviaProvider);
        this.shortcutManager = shortcutManager;
        // True only in PRODUCTION mode and only when the property is set to true. A missing
        // property counts as false.
        this.onlyAllowShortcuts = config.getIxmeviaMode() == IxmeviaMode.PRODUCTION && onlyAllowShortcutsInProduction != null && onlyAllowShortcutsInProduction.booleanValue();
    }

    @Autowired(required = false)
    public void setApplicationStarter(FlowStarter flowStarter) {
        this.flowStarter = flowStarter;
    }

    @Autowired(required = false)
    @Qualifier("defaultEntryPoint")
    public void setDefaultEntryPoint(String defaultEntryPoint) {
        this.defaultEntryPoint = defaultEntryPoint;
    }

    /**
     * <p>
     * Starts the shortcut named in the request path. If no shortcut is named,
     * the request is redirected to the default entry point if one is configured,
     * otherwise the default project request is started.
     * </p>
     *
     * @param request The request to start a session.
     * @return Redirect to startAndRedirect
     * @throws Exception the exception
     * @see #startAndRedirect(IProjectReference, WebRequest)
     */
    @RequestMapping(params={"!project", "!loginSuccess", "!close", "!logout"})
    public String startDefault(HttpServletRequest request) throws Exception {
    	//try to close idle sessions before starting a new one:
    	sessionManager.cleanIdleSessions(request.getSession().getMaxInactiveInterval() * 1000);

    	// No project -> default start
        String shortcutName = getShortcutName(request);

        IProjectReference projectRequest;
        // Empty covers a missing path, a path with no second segment, and a name that parses as
        // unknown.
        if (StringUtil.isEmpty(shortcutName)) {

            if (defaultEntryPoint != null) {
            	LOG.info("No shortcut specified and default entry point found, redirecting to default entry point");
                // No session is started here. The client is sent to the configured entry point.
                return "redirect:" + defaultEntryPoint;
            } else {
                projectRequest = shortcutManager.getDefaultProjectRequest();
            }

        } else {
            projectRequest = shortcutManager.getProjectRequest(shortcutName);
        }

        if (projectRequest != null) {
        	ServletWebRequest webRequest = new ServletWebRequest(request);
        	// Wrapped in a ProjectReference so the current request parameters can be attached to
        	// the shortcut's reference.
        	ProjectReference mutableRef = new ProjectReference(projectRequest);
        	mutableRef.setParameters(webRequest.getParameterMap());

        	// shortcutName is an empty string when the default project is launched.
        	LOG.info("Launching shorcut '{}': {}", shortcutName, mutableRef.toString());

            // For example, servlet path "/server" and result "dev/sessiontools.html?sessionId=abc"
            // give "redirect:/server/dev/sessiontools.html?sessionId=abc".
            return "redirect:" + request.getServletPath() + "/" + startAndRedirect(mutableRef, webRequest);

        }
        //unknown shortcut
        String message = String.format("Unknown shortcut '%s'", shortcutName);

        // Reached when the named shortcut is unknown, or when no default project request exists;
        // in that case the message shows ''.
        throw new IllegalArgumentException(message);
    }

    /**
     * <p>
     * Project Start. A session is started for the requested project and the
     * client is redirected to it.
     * </p>
     * <p>If no session could be started, the project request is stored in the
     * session and the authorisation manager defines the url to redirect to.</p>
     * <p>In production mode this is rejected when only shortcuts are allowed.</p>
     *
     * @return Abstract URL:
     *  <ul>
     *  <li>If {@linkplain IxmeviaMode#DEVELOPMENT}: dev/sessiontools.html?sessionId=</li>
     *  <li>Otherwise the URL of the session's IxmeviaUI.</li>
     *  <li>The authorisation manager's url if no session was started.</li>
     *  </ul>
     *  @throws Exception the exception
     *  @see #startAndRedirect(IProjectReference, WebRequest)
     */
    @RequestMapping(params="project")
    public String startSession(
    		WebRequest request,
            @RequestParam("project")String projectName,
            @RequestParam(value = "flow", required=false) String flow,
            @RequestParam(value = "version", required=false) String version,
            @RequestParam(value = "languageCode", required=false) String languageCode,
            @RequestParam(value = "ui", required=false) String ixmeviaUI,
            @RequestParam(value = "theme", required=false) String theme,
            @RequestParam(value = "channel", required=false) String channel,
            HttpServletRequest servletRequest) throws Exception {

    	// The session timeout is in seconds, and cleanIdleSessions takes milliseconds, so 1800 s
    	// becomes 1800000. getSession() creates a session if none exists.
    	if (servletRequest != null) {
    		//try to close idle sessions before starting a new one:
    		sessionManager.cleanIdleSessions(servletRequest.getSession().getMaxInactiveInterval() * 1000);
    	}

    	// Checked before any reference is built, so a rejected request never starts a session.
    	if (this.onlyAllowShortcuts) {
    		throw new IllegalStateException("Starting projects in production mode is only allowed via shortcuts");
    	}

        ProjectReference applicationRequest = new ProjectReference(projectName);
        applicationRequest.setFlow(flow);
        applicationRequest.setVersion(version);
        applicationRequest.setLanguageCode(languageCode);
        applicationRequest.setIxmeviaUI(ixmeviaUI);
        applicationRequest.setTheme(theme);
        applicationRequest.setChannel(channel);

        // The whole parameter map is attached, including project, flow and the other fields
        // already set above.
        Map<String, String[]> parameterMap = request.getParameterMap();
        applicationRequest.setParameters(parameterMap);

        return "redirect:" + servletRequest.getServletPath() + "/" + startAndRedirect(applicationRequest, request);
    }

	/**
     * <p>Project start with the create parameter. The id of the started session is written in the response.</p>
     * <p>In production mode this is rejected when only shortcuts are allowed.</p>
     *
     * @throws Exception the exception
     * @see IIxmeviaSessionsMap#cleanIdleSessions(long)
     */
    @RequestMapping(params= {"create", "project"})
    public void createSession(
    		WebRequest request,
            @RequestParam("project")String projectName,
            @RequestParam(value = "flow", required=false) String flow,
            @RequestParam(value = "version", required=false) String version,
            @RequestParam(value = "languageCode", required=false) String languageCode,
            @RequestParam(value = "ui", required=false) String ixmeviaUI,
            @RequestParam(value = "theme", required=false) String theme,
            @RequestParam(value = "channel", required=false) String channel,
            HttpServletRequest servletRequest,
            HttpServletResponse response) throws Exception {

    	// Requests carrying both create and project land here rather than in startSession, because
    	// the mapping with more params conditions is more specific.
    	if (servletRequest != null) {
    		//try to close idle sessions before starting a new one:
    		sessionManager.cleanIdleSessions(servletRequest.getSession().getMaxInactiveInterval() * 1000);
    	}

    	if (this.onlyAllowShortcuts) {
    		throw new IllegalStateException("Starting projects in production mode is only allowed via shortcuts");
    	}

        ProjectReference applicationRequest = new ProjectReference(projectName);
        applicationRequest.setFlow(flow);
        applicationRequest.setVersion(version);
        applicationRequest.setLanguageCode(languageCode);
        applicationRequest.setIxmeviaUI(ixmeviaUI);
        applicationRequest.setTheme(theme);
        applicationRequest.setChannel(channel);

        Map<String, String[]> parameterMap = request.getParameterMap();
        applicationRequest.setParameters(parameterMap);

        // The session is started directly, with no redirect. Null means login is needed: the
        // request is stored and the response body stays empty.
        IIxmeviaSession ixmeviaSession = flowStarter.startSession(applicationRequest, this.authorisationManager, this.sessionManager);
        if (ixmeviaSession == null) {
            //if we get here, we need to be authenticated
            request.setAttribute(PROJECT_REQUEST, applicationRequest, RequestAttributes.SCOPE_SESSION);
            return;
        }
    	// The body is the bare session id, with no content type set.
    	response.getWriter().write(ixmeviaSession.getSessionId());
    }

    /**
     * Starts the project request that was stored in the session before login.
     * @param request The request holding the stored project request.
     * @return Redirect to the started session, see {@linkplain #startAndRedirect}.
     * @throws Exception in case of any unforeseen errors that may occur prior to loading and rendering the flow
     */
    @RequestMapping(params="loginSuccess")
    public String loginSuccess(WebRequest request, HttpServletRequest servletRequest) throws Exception {

        Object attribute = request.getAttribute(PROJECT_REQUEST, RequestAttributes.SCOPE_SESSION);

        if (attribute != null && attribute instanceof ProjectReference) {
            ProjectReference app = (ProjectReference) attribute;
            // Removed before starting, so a repeated loginSuccess throws instead of starting the
            // same request twice. If login is needed again, startAndRedirect stores it again.
            request.removeAttribute(PROJECT_REQUEST, RequestAttributes.SCOPE_SESSION);
            return "redirect:" + servletRequest.getServletPath() + "/" + startAndRedirect(app, request);
        } else {
            throw new IllegalStateException("No application request found in session");
        }
    }

    /**
     * Close an existing session.
     * @param request The request to close an existing session.
     * @param sessionId Id of the session for close.
     * @return Redirect to the parent path
     */
    @RequestMapping(params="close")
    public String closeSession(WebRequest request, @RequestParam(value = "sessionId", required=false) String sessionId) {
        // sessionId is optional, and a null value is passed on to closeSession unchanged.
        this.sessionManager.closeSession(sessionId);

        return "redirect:../";
    }

    /**
     * Logout
     * @param request The request to logout.
     * @return Redirect to the logout page
     */
    @RequestMapping(params="logout")
    public String logout(WebRequest request, HttpServletRequest servletRequest) {
        // Authorisation is cleared first, then every main session is closed.
        this.authorisationManager.clearAuthorisation();
        for (String sessionId : this.sessionManager.getMainSessionIds()) {
            this.sessionManager.closeSession(sessionId);
        }

        return "redirect:" + servletRequest.getServletPath() + "/session/logout.html";
    }

    /**
     * As required by the Post/Redirect/Get pattern, this method is used to
     * redirect to session URL on the client side.
     *
     * @param applicationRequest The project reference to start.
     * @return Redirect URL. See a typical output in the DEVELOPMENT profile:
     * <code><pre>dev/sessiontools.html?sessionId=[session-id]</pre></code>
     */
    private String startAndRedirect(IProjectReference applicationRequest, WebRequest request) throws Exception {
        // A null session means authorisation is required before the flow can start.
        IIxmeviaSession ixmeviaSession = flowStarter.startSession(applicationRequest, this.authorisationManager, this.sessionManager);
        if (ixmeviaSession != null) {
	        if (config.getIxmeviaMode() == IxmeviaMode.DEVELOPMENT) {
                // Only the exact string "true" skips the session tools page and opens the UI
                // directly.
                if ("true".equals(applicationRequest.getParameter("noTools"))) {
                    return ixmeviaSession.getIxmeviaUI().getUrl(ixmeviaSession.getSessionId());
                }

	            return "dev/sessiontools.html?sessionId=" + ixmeviaSession.getSessionId();
	        }
	        return ixmeviaSession.getIxmeviaUI().getUrl(ixmeviaSession.getSessionId());
        }
        //if we get here, we need to be authenticated
        request.setAttribute(PROJECT_REQUEST, applicationRequest, RequestAttributes.SCOPE_SESSION);
		// Callers prefix this with the servlet path, so the URL must be relative to it.
		return this.authorisationManager.getOnFlowAccessExceptionUrl();
    }

    /**
     * Retrieves the shortcut name from the request's URL.
     */
    private static String getShortcutName(HttpServletRequest request) {
        //there is a possibility to use the
        //pathInfo, so the shortcut can be named after a slash.
        //eg someaquimaurl/start/some-shortcut

        String pathInfo = request.getPathInfo();
        // Example: "/start/my shortcut" becomes "start/my shortcut" and then the name "my
        // shortcut". A bare "/start" has no second segment and yields "".
        if (pathInfo == null || !pathInfo.startsWith("/")) {
            return "";
        }
        //get rid of first slash:
        pathInfo = pathInfo.substring(1);
        // Everything after the first slash is kept, so "/start/a/b" yields "a/b".
        if (pathInfo.indexOf('/') < 0) {
        	return "";
        }

        // A fixed locale keeps parsing independent of the server's default locale.
        IValueFormatter valueFormatter = ValueFormatter.getSensibleDefault(Locale.ENGLISH);
        XssSafeValueFormatter xssFormater = new XssSafeValueFormatter(valueFormatter);
        // NOTE: Using parse on the XSS formatter might not be the full scheme, but
    	//		for now it should do what we want it to here....
        IPrimitiveValue shortcutName = xssFormater.parse(pathInfo.substring(pathInfo.indexOf('/') + 1), DataType.STRING);

        //No shortcut name found
		return shortcutName.isUnknown() ? "" : shortcutName.stringValue().replace(" ", "");
    }
}
