package com.ixmevia.web.webinterceptor;

import org.springframework.ui.ModelMap;
import org.springframework.web.context.request.WebRequest;
import org.springframework.web.context.request.WebRequestInterceptor;

/**
 * Ixmevia Interceptor that can be configured to delegate to an externally provided web request interceptor
 */
public class WebInterceptorDelegate implements WebRequestInterceptor {

    /**
     * Set through setDelegate: not autowired, as this class is a WebRequestInterceptor itself and would get itself
     * or a sibling. Unset, every callback below does nothing.
     */
    private WebRequestInterceptor delegate;

    /**
     * return configured interceptor
     */
    public WebRequestInterceptor getDelegate() {
        return delegate;
    }

    /**
     * Optionally set interceptor to delegate to.
     */
    public void setDelegate(WebRequestInterceptor delegate) {
        this.delegate = delegate;
    }

    @Override
    public void preHandle(WebRequest request) throws Exception {
        // Each callback checks the field again because setDelegate may replace or clear it after
        // injection.
        if (delegate != null) {
            this.delegate.preHandle(request);
        }
    }

    @Override
    public void postHandle(WebRequest request, ModelMap model) throws Exception {
        if (delegate != null) {
            this.delegate.postHandle(request, model);
        }
    }

    @Override
    public void afterCompletion(WebRequest request, Exception ex) throws Exception {
        if (delegate != null) {
            this.delegate.afterCompletion(request, ex);
        }
    }
}
