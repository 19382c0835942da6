package com.ixmevia.web.security;

import com.ixmevia.interactions.framework.resource.DefaultResourceManager;

import java.io.InputStream;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Serves the page the start sends a user to when the engine refuses the flow
 * ({@link SpringAuthorisationManager#getOnFlowAccessExceptionUrl()}): it offers the login that resumes the start.
 */
@Controller
public class NoAccessController {

    /**
     * The page is served with status 403. The body comes from the page resource, not from a view.
     */
    @RequestMapping("/noaccess.html")
    public void noAccess(HttpServletResponse response) throws Exception {
        // Status and content type must be set before the body is copied, because after the first
        // bytes they can no longer change.
        response.setStatus(HttpServletResponse.SC_FORBIDDEN);
        response.setContentType("text/html;charset=UTF-8");
        // The try block closes the page stream. The servlet container owns the response stream.
        try (InputStream page = new DefaultResourceManager().getResource("ixmevia:pages/noaccess.html").asInputStream()) {
            IOUtils.copy(page, response.getOutputStream());
        }
    }
}
