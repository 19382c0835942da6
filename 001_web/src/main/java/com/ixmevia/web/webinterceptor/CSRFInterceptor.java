/*
 * Rejects POST, PUT and DELETE requests whose CSRF token does not match the token held by the
 * runtime session the handler works on. preHandle takes the Spring HandlerMethod and honours a
 * per-method @CSRF ignore flag. It finds the session through the handler parameter marked
 * IxmeviaSessionId and compares the token from a header or parameter with session.getCsrfToken().
 * Failures travel as CSRFException, which carries the HTTP status to send and, on a token
 * mismatch, the session to close together with its child sessions. Requests with no matching
 * session, unprotected methods, or protection switched off pass untouched.
 */
package com.ixmevia.web.webinterceptor;

import com.ixmevia.interactions.foundation.logging.LogFactory;
import com.ixmevia.interactions.foundation.logging.Logger;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.web.IIxmeviaSession;
import com.ixmevia.web.config.annotation.IxmeviaSessionId;
import com.ixmevia.web.config.annotation.CSRF;
import com.ixmevia.web.sessionmanager.IIxmeviaSessionsMap;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.MethodParameter;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.HandlerMapping;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * Handler interceptor that verifies the CSRF (cross site request forgery)
 * tokens sent with each http request.
 *
 */
@SuppressWarnings("deprecation")
public class CSRFInterceptor extends HandlerInterceptorAdapter implements HandlerInterceptor {

    private static final Logger LOG = LogFactory.getLogger(CSRFInterceptor.class);

    private final IIxmeviaSessionsMap sessionManager;
    /**
     * Read on every request. setEnabled may replace it after construction from the
     * csrf_protection.enabled property, and false lets every request through.
     */
    private boolean enabled = true;

    /**
     * The CSRF token is sent with each request from the client using either
     * the "X-CSRF-Token" header or a parameter with the same name or alternatively
     * a parameter "x-csrf-token".
     */
    public static final String HEADER_NAME = "X-CSRF-Token";
    /**
     * The lowercase name is consulted only after the header and the X-CSRF-Token parameter both
     * come back null.
     */
    public static final String PARAMETER_NAME = "x-csrf-token";

    @Autowired
    public CSRFInterceptor(IIxmeviaSessionsMap sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        if (!enabled) {
            return true;
        }
        String httpMethod = request.getMethod();
        // Only the three methods listed in isProtectedMethod are checked; all others pass without
        // a token.
        if (!isProtectedMethod(httpMethod)) {
            return true;
        }
        String url = request.getRequestURI();
        if (LOG.isDebugEnabled()) {
            LOG.debug(String.format("intercepted %s %s", httpMethod, url));
        }
        try {
            // Anything other than a controller method, null included, fails the instanceof test
            // and throws a CSRFException with status 500 and no session, so the request ends with
            // an error instead of passing.
            HandlerMethod handlerMethod = getHandlerMethod(handler);
            CSRFConfiguration config = getCsrfConfiguration(handlerMethod);
            // Handlers annotated @CSRF(ignore = true) skip the check even for protected methods.
            if (config.isIgnored()) {
                return true;
            }

            // Sessions are only found through a handler parameter annotated with IxmeviaSessionId,
            // so handlers without one skip verification entirely.
            IIxmeviaSession session = getSession(request, response, handlerMethod);

            if (session == null) {
                // no known session, nothing to verify against
                return true;
            }

            String expectedToken = session.getCsrfToken();
            // verifyToken returns normally only on a match; on a mismatch it throws and control
            // moves to the catch below.
            verifyToken(expectedToken, request, response, session);
            return true;
        } catch (CSRFException e) {
            LOG.error(e.getMessage());
            if (e.terminateSession()) {
                closeSession(e.getSession());
            }
            response.sendError(e.getStatusCode(), e.getStatusMessage());
            return false;
        } catch (Exception e) {
            // Any other exception is logged and rethrown unchanged, leaving the response to
            // Spring's normal exception handling.
            LOG.error("Error in CSRF interceptor", e);
            throw e;
        }
    }

    /**
     * The SpEL Elvis operator turns a missing property into true, so protection stays on unless
     * the property is set to false.
     */
    @Value("#{ixmeviaProperties['csrf_protection.enabled'] ?: true}")
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns the first non-null of: the X-CSRF-Token header, the X-CSRF-Token parameter, the
     * x-csrf-token parameter. An empty header value is non-null, so it is used and the later
     * sources are not consulted.
     */
    private String getCSRFToken(HttpServletRequest request) {
        String token = request.getHeader(HEADER_NAME);
        if (token == null) {
            token = request.getParameter(HEADER_NAME);
        }
        if (token == null) {
            // additionally check the parameter without uppercase letters
            token = request.getParameter(PARAMETER_NAME);
        }
        return token;
    }

    /**
     * Walks the handler's parameters in declaration order and returns the first session found. An
     * annotated parameter whose id is absent from the request, or unknown to sessionManager, is
     * logged and the search moves on. Null means no parameter yielded a known session, which
     * preHandle treats as nothing to check.
     */
    private IIxmeviaSession getSession(HttpServletRequest request, HttpServletResponse response, HandlerMethod handler) throws CSRFException {
        MethodParameter[] parameters = handler.getMethodParameters();

        for (MethodParameter parameter : parameters) {
            if (parameter.hasParameterAnnotation(IxmeviaSessionId.class)) {
                String sessionId = extractSessionId(request, parameter);

                if (sessionId == null) {
                    LOG.warning(String.format(
                            "Found IxmeviaSessionId annotation on parameter %d of method %s," +
                            " but could not extract session ID from the request",
                            parameter.getParameterIndex(),
                            parameter.getMethod()));
                } else {
                    if (sessionManager.hasSession(sessionId)) {
                        return sessionManager.getSession(sessionId);
                    } else {
                        LOG.warning(String.format("No Ixmevia Session exists with id %s", sessionId));
                    }
                }
            }
        }
        return null;
    }

    private String extractSessionId(HttpServletRequest request, MethodParameter parameter) {
        IxmeviaSessionId annotation = parameter.getParameterAnnotation(IxmeviaSessionId.class);
        // The request name comes from the IxmeviaSessionId annotation's value, so that value must
        // name the request parameter or path variable that carries the id.
        String parameterName = annotation.value();
        String ixmeviaSessionId = null;
        // The servlet request returns always "String" types, so we only support parameter of type String with
        // the @IxmeviaSessionId annotation
        if (parameter.hasParameterAnnotation(RequestParam.class)) {
            ixmeviaSessionId = request.getParameter(parameterName);
        } else if (parameter.hasParameterAnnotation(PathVariable.class)) {
            @SuppressWarnings("unchecked")
            Map<String, String> pathVariables = (Map<String, String>) request.getAttribute(HandlerMapping.URI_TEMPLATE_VARIABLES_ATTRIBUTE);
            ixmeviaSessionId = pathVariables.get(parameterName);
        } else {
            // Neither annotation is present, so null is returned; getSession then logs a warning
            // and tries the next parameter.
            LOG.error(String.format("Unable to extract ixmevia session id for method %s, no RequestParam or PathVariable annotation found.", parameter.getMethod()));
        }
        return ixmeviaSessionId;
    }

    private void verifyToken(String expectedToken, HttpServletRequest request, HttpServletResponse response, IIxmeviaSession session)
            throws CSRFException {

        String receivedToken = getCSRFToken(request);

        if (LOG.isDebugEnabled()) {
            // Logs only whether a token arrived, never its value.
            LOG.debug(String.format("verifying CSRF token, token received: %s", receivedToken != null));
        }

        // Example: a session token abc with the header X-CSRF-Token: abc passes. A missing token
        // or any other value throws a 403 Invalid CSRF token with terminateSession set, so the
        // session is closed as well.
        if ((receivedToken == null) || !StringUtil.equal(receivedToken, expectedToken)) {
            throw new CSRFException("received CSRF token is invalid", 403, "Invalid CSRF token", true, session);
        }
    }

    /**
     * Works depth-first. For a session P whose child C has its own child G, G is removed and
     * closed first, then C, then P. A failure while listing or removing at one level is logged and
     * skips the rest of that level's removal, but session.close() still runs for that session.
     */
    private void closeSession(IIxmeviaSession session) {
        // try to remove the session (removes also child sessions)
        try {
            // close child sessions first, otherwise they are not removed from the SessionManager
            for (IIxmeviaSession ixmeviaSession : sessionManager.getChildSessions(session.getSessionId())) {
                closeSession(ixmeviaSession);
            }
            // Remove the session itself from the SessionManager
            sessionManager.removeSession(session.getSessionId());
        } catch (Exception e) {
            LOG.error(String.format("Failed to remove session %s from session manager. If child sessions exist, they might not be removed and closed.", session.getSessionId()), e);
        }

        // finally close the session
        session.close();
    }

    private static HandlerMethod getHandlerMethod(Object handler) throws CSRFException {
        if (!(handler instanceof HandlerMethod)) {
            throw new CSRFException(String.format("CSRF filter expects a HandlerMethod handler, but got: %s.", handler), 500, "Internal Server Error");
        }
        return (HandlerMethod) handler;
    }

    private static class CSRFConfiguration {

        public static final CSRFConfiguration DEFAULT = new CSRFConfiguration(false);

        private final boolean ignored;

        public CSRFConfiguration(boolean ignored) {
            this.ignored = ignored;
        }

        public boolean isIgnored() {
            return ignored;
        }

    }

    /**
     * Builds a new configuration from the annotation's ignore() value when the annotation is
     * present; otherwise reuses DEFAULT.
     */
    private static CSRFConfiguration getCsrfConfiguration(HandlerMethod method) {
        CSRF annotation = method.getMethodAnnotation(CSRF.class);
        return (annotation != null) ? new CSRFConfiguration(annotation.ignore()) : CSRFConfiguration.DEFAULT;
    }

    /**
     * Matching ignores case, so "post" or "Delete" also count as protected.
     */
    private static boolean isProtectedMethod(String httpMethod) {
        if ("POST".equalsIgnoreCase(httpMethod)) {
            return true;
        }
        if ("PUT".equalsIgnoreCase(httpMethod)) {
            return true;
        }
        if ("DELETE".equalsIgnoreCase(httpMethod)) {
            return true;
        }
        // "GET", "HEAD", "OPTIONS", "TRACE"
        return false;
    }

    /**
     * An exception that can be thrown during the verification of a CSRF Token.
     *
     */
    private static class CSRFException extends Exception {

        private static final long serialVersionUID = 1L;

        /**
         * Read by preHandle's catch block: statusCode and statusMessage go to sendError, and
         * terminateSession with session decides whether closeSession runs.
         */
        private final int statusCode;
        private final String statusMessage;
        private final boolean terminateSession;
        private final IIxmeviaSession session;

        /**
         * For failures not tied to a session: no termination and a null session.
         */
        public CSRFException(String errorMessage, int statusCode, String statusMessage) {
            this(errorMessage, statusCode, statusMessage, false, null);
        }

        public CSRFException(String errorMessage, int statusCode, String statusMessage, boolean terminateSession, IIxmeviaSession session) {
            super(errorMessage);
            this.statusCode = statusCode;
            this.statusMessage = statusMessage;
            this.terminateSession = terminateSession;
            this.session = session;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public String getStatusMessage() {
            return statusMessage;
        }

        public boolean terminateSession() {
            return terminateSession;
        }

        public IIxmeviaSession getSession() {
            return session;
        }

    }
}
