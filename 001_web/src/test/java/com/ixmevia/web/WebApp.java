package com.ixmevia.web;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import com.ixmevia.web.context.IxmeviaXmlWebApplicationContext;
import com.ixmevia.web.context.ParentClassLoaderWebXmlApplicationContext;

/**
 * The web application as web.xml joins it: the root context and the /server/* dispatcher, built once for all tests.
 */
public final class WebApp {

    private static IxmeviaXmlWebApplicationContext root;
    private static MockMvc server;

    private WebApp() {
    }

    public static synchronized IxmeviaXmlWebApplicationContext root() {
        if (root == null) {
            MockServletContext servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
            root = new IxmeviaXmlWebApplicationContext();
            root.setServletContext(servletContext);
            root.setConfigLocation("/WEB-INF/spring/root-context.xml");
            root.refresh();
            servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, root);
        }
        return root;
    }

    /** The /server/* dispatcher. */
    public static synchronized MockMvc server() {
        if (server == null) {
            ParentClassLoaderWebXmlApplicationContext context = new ParentClassLoaderWebXmlApplicationContext();
            context.setParent(root());
            context.setServletContext(root().getServletContext());
            context.setConfigLocation("/WEB-INF/spring/server-servlet.xml");
            context.refresh();
            server = MockMvcBuilders.webAppContextSetup(context).build();
        }
        return server;
    }

    public static MockHttpServletRequestBuilder serverGet(String path, MockHttpSession session) {
        return get("/server" + path).servletPath("/server").session(session);
    }

    public static MockHttpServletRequestBuilder serverPost(String path, MockHttpSession session) {
        return post("/server" + path).servletPath("/server").session(session);
    }
}
