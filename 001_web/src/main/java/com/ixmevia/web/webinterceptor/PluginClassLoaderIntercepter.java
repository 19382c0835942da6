package com.ixmevia.web.webinterceptor;

import com.ixmevia.web.context.IxmeviaXmlWebApplicationContext;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.ClassUtils;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;
import org.springframework.ws.context.MessageContext;
import org.springframework.ws.server.EndpointInterceptor;

/**
 * MVC spring interceptor to set the plugin classloader before request handling
 * and revert back to the original classloader. 
 *
 */
public class PluginClassLoaderIntercepter extends HandlerInterceptorAdapter implements EndpointInterceptor {
    
    private static final Logger LOG = LoggerFactory.getLogger(PluginClassLoaderIntercepter.class);
    
    /** key to save original classloader as a request or message attribute */
    private final String ORIGINAL_CLASSLOADER_KEY = this.getClass().getName() + "-OriginalClassLoader";
    
    /** the classloader to set */
    private ClassLoader classLoader;
    
    /**The current application context */
    @SuppressWarnings("unused")
    private WebApplicationContext webApplicationContext;

    @Autowired
    public void setContext(WebApplicationContext context) {
        this.webApplicationContext = context;
        // Only a PluginsClassLoader is installed; any other context loader leaves classLoader null
        // and both pre-handle hooks do nothing.
        if (context.getClassLoader() instanceof IxmeviaXmlWebApplicationContext.PluginsClassLoader) {
            classLoader = context.getClassLoader();
        } else {
            LOG.warn("No PluginsClassLoader detected in WebApplicationContext {}", context.toString());
            classLoader = null;
        }
    }
    
    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        if (classLoader != null) {
            // The previous thread context loader is stored per request so afterCompletion can
            // restore it on the same pooled thread.
            ClassLoader original = ClassUtils.overrideThreadContextClassLoader(classLoader);
            saveOriginalClassLoader(request, original);
        }
        return true;
    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception {
        // Restores only when preHandle saved a loader; afterCompletion also runs after exceptions,
        // so the thread is not left on the plugin loader.
        ClassLoader original = getOriginalClassLoader(request);
        if (original != null) {
            Thread.currentThread().setContextClassLoader(original);
        }
    }

    @Override
    public boolean handleRequest(MessageContext messageContext, Object endpoint) throws Exception {
        // Web service endpoints follow the same save-and-restore rule, keeping the original loader
        // in the message context.
        if (classLoader != null) {
            ClassLoader original = ClassUtils.overrideThreadContextClassLoader(classLoader);
            saveOriginalClassLoader(messageContext, original);
        }
        return true;
    }

    @Override
    public boolean handleResponse(MessageContext messageContext, Object endpoint) throws Exception {
        return true;
    }

    @Override
    public boolean handleFault(MessageContext messageContext, Object endpoint) throws Exception {
        return true;
    }

    @Override
    public void afterCompletion(MessageContext messageContext, Object endpoint, Exception ex) throws Exception {
        ClassLoader original = getOriginalClassLoader(messageContext);
        if (original != null) {
            Thread.currentThread().setContextClassLoader(original);
        }
    }

    /**
     * Saves the given ClassLoader in the request
     * @param request the servlet request
     * @param original the original classloader to be saved 
     */
    private void saveOriginalClassLoader(HttpServletRequest request, ClassLoader original) {
        request.setAttribute(ORIGINAL_CLASSLOADER_KEY, original);
    }

    /**
     * Tries to retrieve the classloader from a request
     *
     * @param request the servlet request
     * @return a classloader or null
     */
    private ClassLoader getOriginalClassLoader(HttpServletRequest request) {
        Object object = request.getAttribute(ORIGINAL_CLASSLOADER_KEY);

        if ((object != null) && (object instanceof ClassLoader)) {
            return (ClassLoader) object;
        }
        return null;
    }

    /**
     * Saves the given ClassLoader in the message context
     * @param context the message context
     * @param original the original classloader to be saved 
     */
    private void saveOriginalClassLoader(MessageContext context, ClassLoader original) {
        context.setProperty(ORIGINAL_CLASSLOADER_KEY, original);
    }

    /**
     * Tries to retrieve the classloader from a message context
     *
     * @param context the message context
     * @return a classloader or null
     */
    private ClassLoader getOriginalClassLoader(MessageContext context) {
        Object object = context.getProperty(ORIGINAL_CLASSLOADER_KEY);

        if ((object != null) && (object instanceof ClassLoader)) {
            return (ClassLoader) object;
        }
        return null;
    }
}
