package com.ixmevia.web.ui.vaadin;

import com.ixmevia.interactions.foundation.exception.InvalidStateException;
import com.ixmevia.web.config.IxmeviaMode;
import com.ixmevia.web.config.IIxmeviaEngineConfiguration;
import com.vaadin.Application;

import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.ApplicationContext;
import org.springframework.util.Assert;
import org.springframework.web.servlet.View;

/**
 * View to be able to use vaadin servlet with ixmevia
 * <p>
 * Trick to have a normal vaadin servlet to use the spring MVC servlet. That way we can use the
 * spring dispatcher to call ixmevia specific Vaadin application servlet
 * 
 */
public final class HttpVaadinView implements View {
	public static final String RESTARTAPPLICATION_MODEL_KEY = "restartApplication";
	private final HttpVaadinServlet servlet;

	private HttpVaadinView(final HttpVaadinServlet servlet) {
		Assert.notNull(servlet, "Vaadin servlet is mandatory");
		this.servlet = servlet;
	}

	public static HttpVaadinView createInstance(final ApplicationContext applicationContext,
		final Class<? extends Application> applicationClass, final ServletContext servletContext,
		final IIxmeviaEngineConfiguration config) {
		// Returns null when either context is missing, leaving the caller without a view.
		if (applicationContext == null || servletContext == null) {
			return null;
		}
		final HttpVaadinServlet servlet = new HttpVaadinServlet(applicationContext);

		// Initialize servlet such that we have a lookup mechanism for application creation.
		final boolean isProductionMode = config.getIxmeviaMode() == IxmeviaMode.PRODUCTION;
		try {
			// The servlet is never registered with the container, so it is initialised by hand
			// with a synthetic config.
			servlet.init(new VaadinServletConfig(servletContext, applicationClass, isProductionMode));
		} catch (final ServletException e) {
			throw new InvalidStateException("Unable to create a vaadin application servlet", e);
		}
		return new HttpVaadinView(servlet);
	}

	@Override
	public String getContentType() {
		// No content type is set here; the wrapped servlet sets it while servicing.
		return null;
	}

	@Override
	public void render(final Map<String, ?> model, final HttpServletRequest request, final HttpServletResponse response)
 throws Exception {
		// Only the key's presence matters; any non-null value forces a restart.
		final boolean restartApplication = model.get(RESTARTAPPLICATION_MODEL_KEY) != null;
		this.servlet.service(restartApplication, request, response);
	}


}
