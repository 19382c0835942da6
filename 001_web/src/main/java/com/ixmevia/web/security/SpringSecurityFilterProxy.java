/*
 * Servlet filter that passes every request to a Spring DelegatingFilterProxy kept in a static
 * field. Because the delegate is static, resetFilter can rebuild it from the same FilterConfig
 * while this filter stays installed. init must run before doFilter or destroy, since both use the
 * delegate directly.
 */
package com.ixmevia.web.security;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.springframework.web.filter.DelegatingFilterProxy;

public class SpringSecurityFilterProxy implements Filter {
    /**
     * Static, so it is shared by every instance of this filter and reachable from resetFilter.
     */
    private static  DelegatingFilterProxy filterProxy;

    public static void resetFilter() {
        // Nothing to reset when the filter has not been initialised
        if (filterProxy == null) {
            return;
        }
        // The config is read before destroy so that the new delegate starts with the same filter
        // name and init parameters.
        FilterConfig config = filterProxy.getFilterConfig();
        filterProxy.destroy();
        filterProxy = createFilter(config);
    }

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        filterProxy = createFilter(filterConfig);
    }

    @Override
    public void destroy() {
        // Clearing the field afterwards lets a later resetFilter return early instead of using a
        // destroyed delegate.
        filterProxy.destroy();
        filterProxy = null;
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain filterChain) throws ServletException, IOException {
        filterProxy.doFilter(request, response, filterChain);
    }

    private static DelegatingFilterProxy createFilter (FilterConfig config) {
        DelegatingFilterProxy newFilterProxy = null;

        try {
            newFilterProxy = new DelegatingFilterProxy();
            newFilterProxy.init(config);
        } catch (ServletException e) {
            e.printStackTrace();
        }

        return newFilterProxy;
    }
  
}
