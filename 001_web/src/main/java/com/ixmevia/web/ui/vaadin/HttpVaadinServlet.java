/*
 * Serves Vaadin traffic for Ixmevia sessions and creates one Spring-built application per Ixmevia
 * session. Each request is wrapped in a VaadinHttpRequest, which takes the session id from the
 * path segment after "vaadin". getNewApplication and getApplicationUrl both cast back to that
 * wrapper, so requests must enter through service. Initialisation wraps the given configuration to
 * add an optional widget set, and the page header gains a meta tag and script tags.
 */
package com.ixmevia.web.ui.vaadin;

import com.ixmevia.interactions.foundation.exception.InvalidStateException;
import com.vaadin.Application;
import com.vaadin.terminal.gwt.server.ApplicationServlet;

import java.io.BufferedWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.util.Assert;
import org.springframework.web.context.WebApplicationContext;

/**
 * Specific implementation of {@link ApplicationServlet}
 * <p>
 * This servlet is in charge to create new session specific instances of
 * {@link Application} as defined by spring bean factory
 * 
 */
public final class HttpVaadinServlet extends ApplicationServlet {
	private static final Logger LOG = LoggerFactory.getLogger(HttpVaadinServlet.class);
	private final WebApplicationContext webApplicationContext;
	/**
	 * Null unless the context defines a String bean named "vaadinWidgetSet"; it is read once in
	 * the constructor and applied in init.
	 */
	private String customWidgetSet;

	/**
	 * Create a new vaadin application servlet
	 * 
	 * @param applicationContext context to create new instances of {@link Application}
	 */
	protected HttpVaadinServlet(final ApplicationContext applicationContext) {
		Assert.notNull(applicationContext, "Unable to create a Vaadin servlet with no Spring context");
		// The cast fails with ClassCastException when a non-web ApplicationContext is passed.
		this.webApplicationContext = (WebApplicationContext) applicationContext;
		try {
			this.customWidgetSet = this.webApplicationContext.getBean("vaadinWidgetSet", String.class);
			if (LOG.isDebugEnabled()) {
				LOG.debug("Using custom vaadin widgetset: " + customWidgetSet);
			}
		} catch (NoSuchBeanDefinitionException e) {
			this.customWidgetSet = null;
		}
	}

	@Override
	protected void writeAjaxPageHtmlHeader(final BufferedWriter page, final String title, final String themeUri,
		final HttpServletRequest request) throws IOException {
		// Written before the superclass header so that this meta tag comes first in the head.
		page.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=EDGE\" />");
		super.writeAjaxPageHtmlHeader(page, title, themeUri, request);
		page.write("<script type=\"text/javascript\" src=\"../../current-web-resources/dev/js/jquery.js\"></script>");
		try {
			// The development script is linked only when its resource is found through the Spring
			// context's class loader. A failure to get the loader is only logged, and the script
			// is left out.
			final URL url = getClassLoader().getResource("webresources/dev/js/development.js");
			if (url != null) {
				page.write("<script type=\"text/javascript\" src=\"../../current-web-resources/dev/js/development.js\"></script>");
			}
		} catch (final ServletException e) {
			LOG.debug("Could not check whether development plugin is available");
		}
	}

	protected ClassLoader getClassLoader() throws ServletException {
		return this.webApplicationContext.getClassLoader();
	}

	@Override
	public void init(final ServletConfig servletConfig) throws ServletException {
		// The widget set is added as the "widgetset" init parameter through the wrapper and takes
		// precedence over a parameter of the same name in the given config.
		final EditableServletConfig editableConfig = new EditableServletConfig(servletConfig);
		if (this.customWidgetSet != null) {
			editableConfig.addParameter("widgetset", this.customWidgetSet);
		}

		super.init(editableConfig);
	}

	@Override
	protected Application getNewApplication(final HttpServletRequest request) throws ServletException {
		Class<? extends Application> cl = null;
		try {
			// The superclass resolves the class from the "application" init parameter, which
			// VaadinServletConfig supplies.
			cl = getApplicationClass();
			if (cl == null) {
				throw new InvalidStateException("No vaadin application class found");
			}
		} catch (final ClassNotFoundException e1) {
			throw new InvalidStateException("Unable to create vaadin application", e1);
		}

		AutowireCapableBeanFactory beanFactory = null;
		try {
			beanFactory = this.webApplicationContext.getAutowireCapableBeanFactory();
		} catch (final IllegalStateException e) {
			throw new ServletException("containing context " + this.webApplicationContext
				+ " is not autowire-capable", e);
		}
		try {
			// Creating the application through the autowire-capable factory lets Spring inject its
			// annotated fields before it is returned.
			final Application app = (Application) beanFactory.createBean(cl);
			if (!(app instanceof IIxmeviaVaadinApplication)) {
				throw new InvalidStateException("Ixmevia vaadin application should implement "
					+ IIxmeviaVaadinApplication.class);
			}

			// The cast relies on service having wrapped the request. The id is set here, before
			// the application's init builds the window for that session.
			final String ixmeviaSessionId = ((VaadinHttpRequest) request).getSessionId();
			((IIxmeviaVaadinApplication) app).setSessionId(ixmeviaSessionId);

			LOG.debug("Creating Vaadin application for Ixmevia session '{}'", ixmeviaSessionId);
			return app;
		} catch (final BeansException e) {
			throw new ServletException("failed to create new instance of " + cl, e);
		}
	}

	@Override
	protected URL getApplicationUrl(final HttpServletRequest request) throws MalformedURLException {
		final URL result = super.getApplicationUrl(request);

		// Resolved against the superclass URL, so a base ending in "/app/" with session id "abc"
		// gives one ending in "/app/vaadin/abc/", keeping each session under its own path.
		return new URL(result, "vaadin/" + ((VaadinHttpRequest) request).getSessionId() + "/");
	}

	@Override
	protected void service(final HttpServletRequest req, final HttpServletResponse response)
 throws ServletException,
		IOException {
		// Requests arriving through this entry point never force an application restart; only the
		// two-argument variant, which the view calls, can.
		service(false, req, response);
	}

	protected void service(final boolean restartApplication, final HttpServletRequest req,
		final HttpServletResponse response) throws ServletException,
		IOException {
		final VaadinHttpRequest request = new VaadinHttpRequest(req, restartApplication);
		super.service(request, response);
	}

}
