package com.ixmevia.web.webinterceptor;

import com.ixmevia.interactions.foundation.logging.LogFactory;
import com.ixmevia.interactions.foundation.logging.Logger;

import java.net.URLDecoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * Security interceptor to prevent path traversal attacks: requests whose URI,
 * decoded up to two times, contains "../", "..\" or ":" are rejected with a
 * 403 status.
 *
 */
public class ResourceSecurityInterceptor extends HandlerInterceptorAdapter {

    private static final Logger LOG = LogFactory.getLogger(ResourceSecurityInterceptor.class);

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        // check the request URI decoded up to 2 times
        String requestURI = request.getRequestURI();
        // Decoding twice catches double-encoded sequences; e.g. "%252e%252e%252f" becomes
        // "%2e%2e%2f" and then "../".
        for (int i = 1; i <= 2; i++) {
            requestURI = URLDecoder.decode(requestURI, "UTF-8");
            // Any colon is rejected, including in otherwise harmless paths.
            if (requestURI.contains("../") || requestURI.contains("..\\") || requestURI.contains(":")) {
                LOG.warning("Intercepting forbidden request for: " + requestURI);
                response.setStatus(HttpServletResponse.SC_FORBIDDEN);
                return false;
            }
        }
        return super.preHandle(request, response, handler);
    }
}
