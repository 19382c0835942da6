/*
 * Supplies a fixed servlet configuration built in code. It has a constant servlet name, the given
 * context and exactly two init parameters: "application", holding the application class name, and
 * "productionMode", holding "true" or "false".
 */
package com.ixmevia.web.ui.vaadin;

import com.vaadin.Application;
import com.vaadin.terminal.gwt.server.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import org.springframework.util.Assert;

/**
 * ServletConfig implementation used to configure Vaadin application in http servlet request.
 * 
 */
class VaadinServletConfig implements ServletConfig, Constants {
	private final ServletContext servletContext;
	private final Class<? extends Application> applicationClass;
	private final boolean isProductionMode;

	protected VaadinServletConfig(final ServletContext context, final Class<? extends Application> applicationClass,
		final boolean isProductionMode) {
		Assert.notNull(context, "Servlet context is mandatory");
		Assert.notNull(applicationClass, "Application class context is mandatory");
		this.servletContext = context;
		this.applicationClass = applicationClass;
		this.isProductionMode = isProductionMode;
	}

	@Override
	public String getServletName() {
		return "VaadinApplicationServlet";
	}

	@Override
	public ServletContext getServletContext() {
		return this.servletContext;
	}

	@Override
	public String getInitParameter(final String name) {
		if ("application".equals(name)) {
			// The fully qualified class name, which the servlet uses to load the class for each
			// new application.
			return this.applicationClass.getName();
		} else if ("productionMode".equals(name)) {
			return this.isProductionMode ? "true" : "false";
		}
		// Any other name, including null, yields null, so these two are the only parameters.
		return null;
	}

	@Override
	public Enumeration<String> getInitParameterNames() {
		// Lists the same two names that getInitParameter answers, in a fixed order.
		final ArrayList<String> names = new ArrayList<String>(2);
		names.add("application");
		names.add("productionMode");
		return Collections.enumeration(names);
	}
}
