/*
 * Keeps the HTTP session alive by polling from the client: every 60 seconds by default, or every
 * half session timeout once attached.
 */
package com.ixmevia.web.ui.vaadin;

import com.vaadin.Application;
import com.vaadin.service.ApplicationContext;
import com.vaadin.terminal.gwt.server.WebApplicationContext;
import com.vaadin.ui.ProgressIndicator;

public class SessionGuard extends ProgressIndicator {

	public SessionGuard() {
		super();
		super.setPollingInterval(60000);
	}

	@Override
	public void attach() {
		Application application = this.getApplication();
		if (application != null) {
			ApplicationContext context = application.getContext();
			// Only a web context exposes the HTTP session, so any other context is rejected.
			if (!(context instanceof WebApplicationContext)) {
				throw new ClassCastException(this.getClass() + " must be used in a "
					+ WebApplicationContext.class.getName() + ", currently trying to be used in a "
					+ context.getClass().getName() + ".");
			}
			final WebApplicationContext webContext = (WebApplicationContext) context;
			// The timeout is in seconds; for 1800 the interval becomes 1800 * 1000 / 2 = 900000
			// ms. A zero or negative timeout keeps the 60-second default.
			final int sessionTimeout = webContext.getHttpSession().getMaxInactiveInterval();
			if (sessionTimeout > 0) {
				super.setPollingInterval(sessionTimeout * 1000 / 2);
			}
		}
		super.attach();
	}
}
