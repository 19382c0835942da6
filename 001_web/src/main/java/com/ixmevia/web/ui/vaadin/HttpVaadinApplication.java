/*
 * Gives Ixmevia page rendering access to the servlet request and response of each Vaadin request.
 * The listener callbacks store the current request and response for the length of one request.
 * createContext copies them into an HttpVaadinContext together with the Ixmevia session and
 * window. That context takes language, formats and session id from the session, reads cookies from
 * the stored request and writes cookies to the stored response. It also hands out the
 * application's key mapper and plugin manager.
 */
package com.ixmevia.web.ui.vaadin;

import com.ixmevia.interactions.composer.IPage;
import com.ixmevia.interactions.foundation.DataType;
import com.ixmevia.interactions.foundation.text.ILanguage;
import com.ixmevia.interactions.framework.renderer.IRuntimeKeyPrinter;
import com.ixmevia.interactions.project.IValueFormatDefinition;
import com.ixmevia.web.IIxmeviaSession;
import com.ixmevia.web.UrlBuilder;
import com.ixmevia.web.config.PluginManager;
import com.ixmevia.web.ui.IRuntimeKeyMapper;
import com.ixmevia.web.ui.vaadin.engine.IVaadinContext;
import com.vaadin.terminal.gwt.server.HttpServletRequestListener;
import com.vaadin.ui.Window;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Default vaadin application class provided by Ixmevia. It is possible to set a
 * ixmevia vaadin factory at spring context level.
 * 
 */
public class HttpVaadinApplication extends VaadinApplication implements HttpServletRequestListener {

	/**
	 * These fields are set only between onRequestStart and onRequestEnd, and are null outside that
	 * span. A createContext call made outside it passes null request and response into the
	 * context.
	 */
	private HttpServletRequest request;
	private HttpServletResponse response;

	@Override
	public void init() {
		super.init();
	}

	@Override
	public void onRequestStart(final HttpServletRequest request, final HttpServletResponse response) {
		this.request = request;
		this.response = response;
	}

	@Override
	public void onRequestEnd(final HttpServletRequest request, final HttpServletResponse response) {
		this.request = null;
		this.response = null;
	}

	@Override
	public IVaadinContext createContext(final IIxmeviaSession session, final Window window) {
		// The context keeps the request and response it receives here, so it reflects the request
		// during which it was created.
		return new HttpVaadinContext(session, this.request, this.response, window, this);
	}

	class HttpVaadinContext implements IVaadinContext {
		private final IIxmeviaSession session;
		private final HttpServletRequest request;
		private final HttpServletResponse response;
		private final Window mainWindow;
		private final VaadinApplication vaadinApplication;
		private final UrlBuilder urlBuilder;

		public HttpVaadinContext(final IIxmeviaSession session, final HttpServletRequest request,
				final HttpServletResponse response,
				final Window window,
				final VaadinApplication vaadinApplication) {
			this.session = session;
			this.request = request;
			this.response = response;
			this.mainWindow = window;
			this.vaadinApplication = vaadinApplication;
			// The URL builder is made once from the stored request and returned by every
			// getUrlBuilder call.
			this.urlBuilder = new UrlBuilder(request);
		}

		@Override
		public ILanguage getCurrentLanguage() {
			return this.session.getCurrentLanguage();
		}

		@Override
		public String getSessionId() {
			return this.session.getSessionId();
		}

		@Override
		public Window getMainWindow() {
			return this.mainWindow;
		}

		@Override
		public IValueFormatDefinition getValueFormatDefinition(final DataType dataType) {
			return this.session.getValueFormatDefinition(dataType);
		}

		@Override
		public IRuntimeKeyPrinter getRuntimeKeyPrinter() {
			// Returns null when no key mapper bean was injected or when the session has no current
			// page; otherwise the mapper picks the printer for that page.
			final IRuntimeKeyMapper mapper = this.vaadinApplication.getRuntimeKeyMapper();
			if (mapper == null) {
				return null;
			}
			final IPage currentPage = this.session.getCurrentPage();
			if (currentPage == null) {
				return null;
			}
			return mapper.getPrinter(currentPage);
		}

		@Override
		public Cookie getCookie(final String name) {
			// name must not be null, because equals is called on it; the first cookie with a
			// matching name is returned.
			final Cookie[] cookies = this.request.getCookies();
			// the request returns null when it carries no cookies
			if (cookies == null) {
				return null;
			}
			for (final Cookie cookie : cookies) {
				if (name.equals(cookie.getName())) {
					return cookie;
				}
			}
			return null;
		}

		@Override
		public void addCookie(final Cookie cookie) {
			this.response.addCookie(cookie);
		}

		@Override
		public UrlBuilder getUrlBuilder() {
			return this.urlBuilder;
		}

		@Override
		public PluginManager getPluginManager() {
			return vaadinApplication.getPluginManager();
		}
	}
}
