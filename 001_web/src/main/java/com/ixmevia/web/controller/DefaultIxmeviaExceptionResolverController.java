/*
 * Turns an unhandled exception into an error response: resolveException clears the response, picks
 * JSON or HTML from the Accept header, and lets SystemPageRenderer write the body and choose the
 * status code. The servlet context must be set through setServletContext before the first call,
 * because its context path forms the resource URL given to the renderer. If rendering itself
 * fails, both exceptions are logged and a short escaped message is written instead.
 */
package com.ixmevia.web.controller;

import com.ixmevia.interactions.foundation.io.IResourceManager;
import com.ixmevia.interactions.framework.resource.DefaultResourceManager;
import com.ixmevia.web.ui.SystemPageRenderer;

import java.io.IOException;
import java.io.Writer;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.ServletContextAware;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.util.HtmlUtils;

/**
 * Default exception resolver for unhandled exceptions.
 *
 */
public class DefaultIxmeviaExceptionResolverController implements HandlerExceptionResolver, ServletContextAware {

    /**
     * Fixed at construction and passed unchanged to every renderException call.
     */
    private final boolean isDevelopmentMode;

    private static final Logger LOG = LoggerFactory.getLogger(DefaultIxmeviaExceptionResolverController.class);

    private final IResourceManager resourceManager = new DefaultResourceManager();

    private ServletContext servletContext;


    public DefaultIxmeviaExceptionResolverController(boolean isDevelopmentMode) {
        this.isDevelopmentMode = isDevelopmentMode;
    }

    /**
     * Renders the exception page and sets the status code returned by the renderer.
     *
     * @see com.ixmevia.web.ui.SystemPageRenderer#renderException(Writer, Exception, boolean, boolean)
     */
    @Override
    public ModelAndView resolveException(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
        // Check for a request to the REST API
        String acceptHeader = request.getHeader("Accept");
        // Any Accept value containing application/json, such as "application/json, text/plain",
        // selects JSON; a missing header selects HTML.
        boolean renderJson = acceptHeader != null && acceptHeader.contains("application/json");

        // With context path "/app", the renderer's resources resolve under
        // "/app/server/current-web-resources/".
        SystemPageRenderer exceptionRenderer = new SystemPageRenderer(this.resourceManager,
            servletContext.getContextPath() + "/server/current-web-resources/");

        // Note: In certain situations resetting the response will throw an IllegalStateException, e.g. if
        // we're already streaming data. In that case just return null.
        try {
            response.reset();
        } catch (IllegalStateException e) {
            // Returning null hands the exception on to the next resolver in the chain.
            return null;
        }
        if (renderJson) {
            response.setContentType("application/json; charset=UTF-8");
        } else {
            response.setContentType("text/html; charset=UTF-8");
        }

        // Declared outside the try so the fallback can tell whether a writer was obtained before
        // the failure.
        Writer responseWriter = null;
        try {
            responseWriter = response.getWriter();

            response.setStatus(exceptionRenderer.renderException(responseWriter, ex, renderJson, isDevelopmentMode));
        } catch (Exception e) {
            LOG.error("Exception in error handling of exception:", ex);
            LOG.error("Error handling exception:", e);

            if (responseWriter != null) {
                try {
                    // The message is HTML-escaped because it is written straight into the body.
                    responseWriter.write("Exception could not be handled: " + HtmlUtils.htmlEscape(ex.getMessage()));
                } catch (IOException ioException) {
                    // ignored, return normally
                }
            }
        }

        // An empty ModelAndView tells Spring the exception is handled and no view should be
        // rendered.
        return new ModelAndView();
    }

    @Override
    public void setServletContext(ServletContext servletContext) {
        this.servletContext = servletContext;
    }
}
