package com.ixmevia.web.webinterceptor;

import com.ixmevia.interactions.config.ConfigurationFactory;
import com.ixmevia.interactions.config.IConfiguration;
import com.ixmevia.interactions.foundation.logging.LogFactory;
import com.ixmevia.interactions.foundation.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * A handler interceptor responsible for intercepting HTTP requests for preventing HTTP web security attacks.
 * Security related headers of the response are added and possibly unwanted HTTP methods blocked for each
 * request.
 *
 */
public class HttpSecurityInterceptor extends HandlerInterceptorAdapter {

    private static final Logger LOG = LogFactory.getLogger(HttpSecurityInterceptor.class);

    /**
     * Configuration is read once when the interceptor is created.
     */
    private IConfiguration config = ConfigurationFactory.getConfiguration();

    /** {@inheritDoc}*/
    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        // A restricted method stops the chain before security headers are added, so a 405 response
        // carries none of them.
        try {
            blockHttpMethod(request, response);
        } catch (HttpSecurityInterceptorException e) {
            LOG.warning(e.getMessage());
            return false;
        }
        addSecurityHeaders(response, config);
        return super.preHandle(request, response, handler);
    }

    /**
     * Blocks unwanted HTTP methods configured in the application configuration.
     *
     * @param request the http request
     * @param response the http response
     */
    private void blockHttpMethod(HttpServletRequest request, HttpServletResponse response) throws HttpSecurityInterceptorException {
        String[] restrictedHttpMethods = config.getRestrictedHttpMethods();
        // A null list means no method is restricted.
        if (restrictedHttpMethods == null) {
            return;
        }
        for (String value : restrictedHttpMethods) {
            // Case is ignored, so "delete" in the configuration also blocks "DELETE".
            if (value.equalsIgnoreCase(request.getMethod())) {
                // Only the status is set; no error body is written and the caller sees the chain
                // stop via the false return.
                response.setStatus(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
                throw new HttpSecurityInterceptorException("Method not allowed for request: " + request.getRequestURI());
            }
        }
    }

    /**
     * Adds parts of the {@link IConfiguration} as headers in the response if configured.
     *
     * @param response the http response
     */
    private void addSecurityHeaders(HttpServletResponse response, IConfiguration configuration) {
        if (configuration.isClickJackingProtectionEnabled()) {
            // Both headers are sent so that clients understanding either one refuse framing by
            // other origins.
            response.addHeader("X-Frame-Options", "SAMEORIGIN");
            response.addHeader("Content-Security-Policy", "frame-ancestors 'self'");
        }
        if (configuration.isStrictTransportSecurityProtectionEnabled()) {
            // max-age 31536000 seconds is 365 days.
            response.addHeader("Strict-Transport-Security", "max-age=31536000 ; includeSubDomains");
        }
        if (configuration.isXContentTypeOptionsProtectionEnabled()) {
            response.addHeader("X-Content-Type-Options", "nosniff");
        }
    }

    private static class HttpSecurityInterceptorException extends Exception {

        private static final long serialVersionUID = 1L;

        public HttpSecurityInterceptorException(String message) {
            super(message);
        }
    }

}
