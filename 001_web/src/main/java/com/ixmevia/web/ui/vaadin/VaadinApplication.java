package com.ixmevia.web.ui.vaadin;

import com.ixmevia.web.IIxmeviaSession;
import com.ixmevia.web.config.PluginManager;
import com.ixmevia.web.sessionmanager.IIxmeviaSessionsMap;
import com.ixmevia.web.ui.IRuntimeKeyMapper;
import com.ixmevia.web.ui.vaadin.component.VerticalCssLayout;
import com.ixmevia.web.ui.vaadin.controller.IVaadinControllerFactory;
import com.ixmevia.web.ui.vaadin.controller.LinkedVaadinControllerFactory;
import com.ixmevia.web.ui.vaadin.controller.impl.DefaultVaadinControllerFactory;
import com.ixmevia.web.ui.vaadin.engine.IxmeviaSessionVaadinEngine;
import com.ixmevia.web.ui.vaadin.engine.IVaadinContext;
import com.vaadin.Application;
import com.vaadin.ui.Window;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.AnnotationAwareOrderComparator;

/**
 * Entry point for Vaadin application
 * <p>
 * Spring beans are autowired into the fields once the application is created by the bean factory.
 * 
 */
public abstract class VaadinApplication extends Application implements IIxmeviaVaadinApplication {
	private IVaadinControllerFactory controllerFactory;

	@Autowired(required = false)
	private VaadinUISettings vaadinUISettings;
	@Autowired
	private IIxmeviaSessionsMap sessionManager;
	@Autowired(required = false)
	private IRuntimeKeyMapper runtimeKeyMapper;

	@Autowired
	private PluginManager pluginManager;

	private String sessionId;

	public void setSessionId(final String ixmeviaSessionId) {
		this.sessionId = ixmeviaSessionId;
	}

	@Override
	public void init() {
		// init controller factory with default controller factory (can be modified
		// using setVaadinControllerFactory during initialization)
		if (controllerFactory == null) {
			controllerFactory = new DefaultVaadinControllerFactory();
		}

		// The session id must already be set, since the window looks up the session with it.
		setMainWindow(new SessionWindow(this.sessionId));
	}

	/**
	 * Sets a list of {@link IVaadinControllerFactory IVaadinControllerFactories} to allow custom
	 * controller instance creation.
	 * <p>
	 * The factories are sorted by their order and chained before the current controller factory.
	 * 
	 * @param customControllerFactories custom controller factories for modifying default controller
	 *        creation behavior
	 */
	@Autowired(required = false)
	public void setVaadinControllerFactory(final List<IVaadinControllerFactory> customControllerFactories) {
		// initialize with defaults if no factory has been set yet
		if (controllerFactory == null) {
			// Runs when Spring injects the list, which may precede init; the default becomes the
			// last link of the chain.
			controllerFactory = new DefaultVaadinControllerFactory();
		}

		// chain factories together using their order
		final ArrayList<IVaadinControllerFactory> sortedFactories = new ArrayList<IVaadinControllerFactory>(
				customControllerFactories);
		// Sorted by Spring order so lower-order factories are consulted first.
		Collections.sort(sortedFactories, new AnnotationAwareOrderComparator());
		controllerFactory = LinkedVaadinControllerFactory.createFor(sortedFactories, controllerFactory);
	}

	public abstract IVaadinContext createContext(IIxmeviaSession session, Window window);

	private final class SessionWindow extends Window {
		private SessionWindow(final String sessionId) {
			// The session must exist in the session manager, otherwise the theme lookup fails on
			// null.
			final IIxmeviaSession ixmeviaSession = VaadinApplication.this.sessionManager.getSession(sessionId);
			setTheme(ixmeviaSession.getTheme());
			setCaption(ixmeviaSession.getProjectDetails().getId().getName());

			final VerticalCssLayout holder = new VerticalCssLayout();
			setContent(holder);

			// Prepare to render page.
			final IxmeviaSessionVaadinEngine engine = new IxmeviaSessionVaadinEngine(ixmeviaSession,
					VaadinApplication.this.vaadinUISettings, getControllerFactory(),
					holder, this,
					createContext(ixmeviaSession, this));

			// The current page is rendered once, when the window is built; none once the flow ended.
			if (ixmeviaSession.getCurrentPage() != null) {
				engine.render(ixmeviaSession.getCurrentPage());
			}
		}
	}

	/**
	 * @return the {@link IVaadinControllerFactory} instance used to create vaadin controllers. It is
	 *         set by {@link #setVaadinControllerFactory(List)} or, failing that, during
	 *         {@link #init()}.
	 */
	protected IVaadinControllerFactory getControllerFactory() {
		return this.controllerFactory;
	}

	protected IRuntimeKeyMapper getRuntimeKeyMapper() {
		return this.runtimeKeyMapper;
	}

	protected PluginManager getPluginManager() {
		return pluginManager;
	}
}
