/*
 * Gives each Ixmevia session its own attribute namespace inside a shared HTTP session. The six
 * attribute and value accessors here prefix every name with the session id and an underscore
 * before delegating.
 */
package com.ixmevia.web.ui.vaadin;

import javax.servlet.http.HttpSession;

import org.springframework.util.Assert;

/**
 * Wrapper of an {@link HttpSession} to isolate data of the Vaadin application from the owner
 * Servlet, by prefixing all attribute names with the ixmevia session id.
 * 
 */
class VaadinHttpSession extends HttpSessionDelegate {
	private final String sessionId;

	protected VaadinHttpSession(final HttpSession session, final String sessionId) {
		super(session);
		// The id is required because it forms part of every stored name.
		Assert.notNull(sessionId, "Session id is mandatory");
		this.sessionId = sessionId;
	}

	@Override
	public Object getAttribute(final String name) {
		return getDelegate().getAttribute(prefix(name));
	}

	@SuppressWarnings("deprecation")
	@Override
	public Object getValue(final String name) {
		return getDelegate().getValue(prefix(name));
	}

	@Override
	public void setAttribute(final String name, final Object value) {
		getDelegate().setAttribute(prefix(name), value);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void putValue(final String name, final Object value) {
		getDelegate().putValue(prefix(name), value);
	}

	@Override
	public void removeAttribute(final String name) {
		getDelegate().removeAttribute(prefix(name));
	}

	@SuppressWarnings("deprecation")
	@Override
	public void removeValue(final String name) {
		getDelegate().removeValue(prefix(name));
	}

	private String prefix(final String name) {
		if (name == null) {
			return null;
		}
		// With id "abc", the name "window" is stored as "abc_window"; a null name is passed on as
		// null.
		return this.sessionId + "_" + name;
	}
}
