/*
 * Fills the SLF4J MDC with the HTTP session id and, when the request names a runtime session, with
 * that session's id, user, project and current page. Log lines written while the handler runs then
 * carry these values, and postHandle removes the same seven keys. The runtime session id comes
 * from the sessionId parameter or from the request URI. At trace level preHandle also dumps the
 * request parameters, masking any whose name contains "password".
 */
package com.ixmevia.web.webinterceptor;

import com.ixmevia.interactions.composer.IPage;
import com.ixmevia.interactions.foundation.Version;
import com.ixmevia.interactions.project.IUserData;
import com.ixmevia.web.IIxmeviaSession;
import com.ixmevia.web.ProjectDetails;
import com.ixmevia.web.api.exception.UnknownSessionException;
import com.ixmevia.web.sessionmanager.IIxmeviaSessionsMap;

import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * This interceptor adds several information, like {@link IIxmeviaSession} information to the logging MDC context.
 *
 */
public class RequestLogInterceptor extends HandlerInterceptorAdapter implements HandlerInterceptor {
	
	/**
	 * Set by setter injection; preHandle uses it for every request that carries a runtime session
	 * id.
	 */
	private IIxmeviaSessionsMap sessionManager;
	
	private static final Logger LOG = LoggerFactory.getLogger(RequestLogInterceptor.class);
	
	/**
	 * MDC keys that log layouts can reference. The MDC is per thread and the thread serves later
	 * requests, so every key put in preHandle is also removed in postHandle.
	 */
	private static final String LOG_KEY_IXMEVIA_HTTP_SESSION_ID = "ixmevia.httpSessionId";
	private static final String LOG_KEY_RUNTIME_SESSION_ID = "runtimeSessionId";
	private static final String LOG_KEY_USER_NAME = "userName";
	private static final String LOG_KEY_USER_ID = "userId";
	private static final String LOG_KEY_PROJECT_NAME = "projectName";
	private static final String LOG_KEY_PROJECT_VERSION = "projectVersion";
	private static final String LOG_KEY_CURRENT_PAGE_NAME = "currentPageName";

	/**
	 * Captures the text after /vaadin/sessionTools- up to the next slash:
	 * /app/vaadin/sessionTools-abc/ui gives abc. The lookahead needs a following slash, so a URI
	 * that ends right after the id does not match.
	 */
	private static final Pattern VAADIN_SESSION_ID_PATTERN = Pattern.compile(".*\\Q/vaadin/sessionTools-\\E(.*?(?=\\/)).*");
    /**
     * Same shape for /session/: /api/session/abc/page gives abc. Because the leading .* is greedy,
     * the last /session/ that is followed by a slash wins.
     */
    private static final Pattern SESSION_SESSION_ID_PATTERN = Pattern.compile(".*\\Q/session/\\E(.*?(?=\\/)).*");
	
	@Autowired
	public void setSessionManager(IIxmeviaSessionsMap sessionManager) {
		this.sessionManager = sessionManager;
	}
	
	@Override
	public boolean preHandle(final HttpServletRequest request, final HttpServletResponse response, final Object handler) throws Exception {
		
		// getSession() creates an HTTP session when none exists yet, so an id is recorded for
		// every request.
		MDC.put(LOG_KEY_IXMEVIA_HTTP_SESSION_ID, (request.getSession() != null ? request.getSession().getId() : null));
		
		String runtimeSessionId = getIxmeviaSessionId(request);
		if (runtimeSessionId != null) {
		    try {
		        // An UnknownSessionException from the lookup lands in the catch below; the runtime
		        // keys then stay unset and the request proceeds.
		        final IIxmeviaSession ixmeviaSession = sessionManager.getSession(runtimeSessionId);
		        if (ixmeviaSession != null) {
		            mdcPut(LOG_KEY_RUNTIME_SESSION_ID, ixmeviaSession.getSessionId());
		            IUserData currentUser = ixmeviaSession.getCurrentUser();
		            mdcPut(LOG_KEY_USER_NAME, currentUser.getUserName());
		            mdcPut(LOG_KEY_USER_ID, currentUser.getUserId());
		            
		            ProjectDetails projectDetails = ixmeviaSession.getProjectDetails();
		            String projectName = projectDetails.getId().getName();
		            Version projectVersion = projectDetails.getId().getVersion();
		            mdcPut(LOG_KEY_PROJECT_NAME, projectName);
		            // For a project without a version, the key is removed instead of set.
		            mdcPut(LOG_KEY_PROJECT_VERSION, (projectVersion == null ? null : projectVersion.getPatch()));
		            
		            IPage currentPage = ixmeviaSession.getCurrentPage();
		            mdcPut(LOG_KEY_CURRENT_PAGE_NAME, (currentPage == null ? null : currentPage.getName()));
		        }
		    } catch (UnknownSessionException e) {
		        // ignore
		    }
		}
		
		// POST requests get a full multi-line dump. Other requests get only a one-line summary,
		// and only when the path info ends in .html. The POST comparison is case-sensitive.
		if (LOG.isTraceEnabled()) {
			if (request.getMethod().equals("POST")) {
				logRequestPost(request);
			} else if (request.getPathInfo() != null && request.getPathInfo().endsWith(".html")) {
				logRequestShort(request);
			}
		}
		
		return super.preHandle(request, response, handler);
	}
	
	/**
	 * A null value removes the key instead of storing it, so no value from an earlier request on
	 * this thread survives under that key.
	 */
	private void mdcPut(String key, String value) {
	    if (value == null) {
	        MDC.remove(key);
	    } else {
	        MDC.put(key, value);
	    }
	}

	/**
	 * Clears all seven keys whether or not preHandle set them. Spring calls this after the handler
	 * returns and before the view renders.
	 */
	@Override
	public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView)
			throws Exception {
		MDC.remove(LOG_KEY_IXMEVIA_HTTP_SESSION_ID);
		MDC.remove(LOG_KEY_RUNTIME_SESSION_ID);
		MDC.remove(LOG_KEY_USER_NAME);
		MDC.remove(LOG_KEY_USER_ID);
		MDC.remove(LOG_KEY_PROJECT_NAME);
		MDC.remove(LOG_KEY_PROJECT_VERSION);
		MDC.remove(LOG_KEY_CURRENT_PAGE_NAME);

		super.postHandle(request, response, handler, modelAndView);
	}

	/**
	 * Log complete request information
	 * 
	 * @param request
	 *            current http request
	 */
	protected void logRequestPost(final HttpServletRequest request) {

		LOG.trace("*************** Request dump ******************");
		LOG.trace("sessionId: " + (request.getSession() != null ? request.getSession().getId() : null));
		LOG.trace("method: " + request.getMethod());
		LOG.trace("path: " + request.getPathInfo());

		// Each parameter, with all its values, gets its own trace line.
		Enumeration<String> enumeration = getParameterNames(request);
		while (enumeration.hasMoreElements()) {

			final String name = enumeration.nextElement();
			final String[] values = request.getParameterValues(name);

			LOG.trace(" - " + prettyPrint(name, values));
		}
	}

	/**
	 * Log short request information in one line.
	 * 
	 * @param request
	 *            current http request
	 */
	protected void logRequestShort(final HttpServletRequest request) {

		final StringBuffer parameters = new StringBuffer(128);
		final Enumeration<String> enumeration = getParameterNames(request);
		while (enumeration.hasMoreElements()) {
			final String name = enumeration.nextElement();
			final String[] values = request.getParameterValues(name);
			// The separator goes only between entries: parameters a=1 and b=2 become a = "1", b =
			// "2".
			parameters.append(prettyPrint(name, values)).append((enumeration.hasMoreElements()) ? ", " : "");
		}
		LOG.trace("*************** " + request.getMethod() + ": " + request.getPathInfo() + " - " + parameters.toString());
	}

	/**
	 * Formats name = "v1", "v2"; for example, x with values 1 and 2 gives x = "1", "2". A name
	 * containing "password" in any case, such as userPassword, gets a fixed mask instead of its
	 * values.
	 */
	private static String prettyPrint(final String requestName, final String[] requestValue) {

		final StringBuffer buf = new StringBuffer(1024).append(requestName).append(" = ");

		if (requestName.toLowerCase().contains("password")) {
			buf.append("********* (suppressed password field)");
			return buf.toString();
		}

		for (int i = 0; i < requestValue.length; i++) {
			if (i > 0) {
				buf.append(", ");
			}
			buf.append("\"").append(requestValue[i]).append("\"");
		}
		return buf.toString();
	}

	/**
	 * Read parameterNames of the request.
	 * 
	 * @param request
	 *            current http request
	 * 
	 * @return parameterNames of the request
	 */
	private Enumeration<String> getParameterNames(final HttpServletRequest request) {

		return request.getParameterNames();
	}
	
	/**
	 * Extracts the id of an IxmeviaSession from a HttpServletRequest, if available.
	 *
	 * @param request the HttpServletRequest.
	 * @return the IxmeviaSessionId, or null if no IxmeviaSessionId could be found in the request.
	 */
	private String getIxmeviaSessionId(final HttpServletRequest request) {
		// Sources are tried in this order: the sessionId request parameter, then the vaadin URI
		// pattern, then the /session/ pattern. Each later source is tried only while the id is
		// still null. If no source matches, null is returned and preHandle skips the runtime
		// session keys.
		String ixmeviaSessionId = request.getParameter("sessionId");	
		String requestURI = request.getRequestURI();

		if (ixmeviaSessionId == null) {
			Matcher vaadinControllerSessionIdMatcher = VAADIN_SESSION_ID_PATTERN.matcher(requestURI);

			if (vaadinControllerSessionIdMatcher.matches()) {
				ixmeviaSessionId = vaadinControllerSessionIdMatcher.group(1);
			}
		}
		
        if (ixmeviaSessionId == null) {
            Matcher sessionControllerSessionIdMatcher = SESSION_SESSION_ID_PATTERN.matcher(requestURI);

            if (sessionControllerSessionIdMatcher.matches()) {
                ixmeviaSessionId = sessionControllerSessionIdMatcher.group(1);
            }
        }

		return ixmeviaSessionId;
	}
	
}
