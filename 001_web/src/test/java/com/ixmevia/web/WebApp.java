/*
 * Builds the application's Spring setup once per JVM and hands out entry points for tests. A root
 * context is loaded on a mock servlet context over src/main/webapp, and child contexts are added
 * for the server and REST dispatchers, with or without the security filter chain, plus an
 * initialised SOAP dispatcher servlet. Each accessor is synchronized, creates its object on first
 * call and returns that same instance afterwards. Every child context takes root() as parent and
 * shares its servlet context, so the root is always built first.
 */
package com.ixmevia.web;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.io.IOException;

import javax.servlet.AsyncContext;
import javax.servlet.Filter;
import javax.servlet.ServletException;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.filter.OncePerRequestFilter;

import com.ixmevia.web.config.FixedMessageDispatcherServlet;
import com.ixmevia.web.context.IxmeviaXmlWebApplicationContext;
import com.ixmevia.web.context.ParentClassLoaderWebXmlApplicationContext;

/**
 * The web application as web.xml joins it: the root context and the /server/* dispatcher, built once for all tests.
 */
public final class WebApp {

    /**
     * Static caches that are never cleared, so contexts and any state in them persist across all
     * tests in the JVM.
     */
    private static IxmeviaXmlWebApplicationContext root;
    private static MockMvc server;
    private static MockMvc rest;
    private static MockMvc securedServer;
    private static MockMvc securedRest;
    private static FixedMessageDispatcherServlet aaas;

    /** Hides the AsyncContext that Spring Security 3.2's request wrapper always reports, which MockMvc refuses. */
    private static final Filter NO_ASYNC_CONTEXT = new OncePerRequestFilter() {
        @Override
        protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
                throws ServletException, IOException {
            // Passes on a wrapper whose getAsyncContext returns null while every other call
            // reaches the real request; OncePerRequestFilter keeps it from applying twice to one
            // request.
            chain.doFilter(new HttpServletRequestWrapper(request) {
                @Override
                public AsyncContext getAsyncContext() {
                    return null;
                }
            }, response);
        }
    };

    /**
     * Only static accessors, so no instances.
     */
    private WebApp() {
    }

    public static synchronized IxmeviaXmlWebApplicationContext root() {
        if (root == null) {
            // The base path is relative and resolved by FileSystemResourceLoader against the
            // working directory, so tests must run from the module directory.
            MockServletContext servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
            root = new IxmeviaXmlWebApplicationContext();
            root.setServletContext(servletContext);
            root.setConfigLocation("/WEB-INF/spring/root-context.xml");
            // Refreshed before publishing; the attribute then lets code that looks up the root
            // context through the servlet context find it, as a context loader listener would.
            root.refresh();
            servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, root);
        }
        return root;
    }

    /** The /server/* dispatcher. */
    public static synchronized MockMvc server() {
        if (server == null) {
            // The child sees root beans through its parent and shares the same servlet context,
            // like a dispatcher servlet under web.xml.
            ParentClassLoaderWebXmlApplicationContext context = new ParentClassLoaderWebXmlApplicationContext();
            context.setParent(root());
            context.setServletContext(root().getServletContext());
            context.setConfigLocation("/WEB-INF/spring/server-servlet.xml");
            context.refresh();
            // Built without any filters, so requests reach controllers without security checks.
            server = MockMvcBuilders.webAppContextSetup(context).build();
        }
        return server;
    }

    /** The /server/* dispatcher behind the security filter chain that web.xml puts on /*. */
    public static synchronized MockMvc securedServer() {
        // Lazily created once; secured() builds a fresh context on each call, so the cache is what
        // keeps it single.
        if (securedServer == null) {
            securedServer = secured("/WEB-INF/spring/server-servlet.xml");
        }
        return securedServer;
    }

    /** The /api/v1/* dispatcher behind the security filter chain. */
    public static synchronized MockMvc securedRest() {
        if (securedRest == null) {
            securedRest = secured("/WEB-INF/spring/rest-servlet.xml");
        }
        return securedRest;
    }

    /**
     * Filters run in the order given: the security chain first, then the async wrapper inside it,
     * so the wrapper sees the request after security has wrapped it.
     */
    private static MockMvc secured(String configLocation) {
        ParentClassLoaderWebXmlApplicationContext context = new ParentClassLoaderWebXmlApplicationContext();
        context.setParent(root());
        context.setServletContext(root().getServletContext());
        context.setConfigLocation(configLocation);
        context.refresh();
        return MockMvcBuilders.webAppContextSetup(context)
                .addFilters(root().getBean("springSecurityFilterChain", Filter.class), NO_ASYNC_CONTEXT).build();
    }

    /** The /api/v1/* dispatcher. */
    public static synchronized MockMvc rest() {
        if (rest == null) {
            ParentClassLoaderWebXmlApplicationContext context = new ParentClassLoaderWebXmlApplicationContext();
            context.setParent(root());
            context.setServletContext(root().getServletContext());
            context.setConfigLocation("/WEB-INF/spring/rest-servlet.xml");
            context.refresh();
            rest = MockMvcBuilders.webAppContextSetup(context).build();
        }
        return rest;
    }

    /** The /aaas/* SOAP message dispatcher, a servlet: requests go to its service method. */
    public static synchronized FixedMessageDispatcherServlet aaas() throws ServletException {
        if (aaas == null) {
            // Gives the servlet the root's servlet context, the name aaas and its Spring
            // configuration file as an init parameter before init is called.
            MockServletConfig config = new MockServletConfig(root().getServletContext(), "aaas");
            config.addInitParameter("contextConfigLocation", "/WEB-INF/spring/aaas-servlet.xml");
            aaas = new FixedMessageDispatcherServlet();
            aaas.init(config);
        }
        return aaas;
    }

    public static MockHttpServletRequestBuilder restGet(String path) {
        // Setting the servlet path lets Spring resolve the path within the servlet:
        // restGet("/cases") gives URI /api/v1/cases and handler path /cases.
        return get("/api/v1" + path).servletPath("/api/v1");
    }

    /**
     * Attaches the caller's session so consecutive requests share it; serverGet("/start", http)
     * requests /server/start.
     */
    public static MockHttpServletRequestBuilder serverGet(String path, MockHttpSession session) {
        return get("/server" + path).servletPath("/server").session(session);
    }

    /**
     * Same mapping and session handling as serverGet, for POST requests.
     */
    public static MockHttpServletRequestBuilder serverPost(String path, MockHttpSession session) {
        return post("/server" + path).servletPath("/server").session(session);
    }
}
