/*
 * Wraps an existing HttpSession and forwards each interface method to it unchanged, so a subclass
 * overrides only the calls it changes and inherits plain pass-through for the rest. The wrapped
 * session is fixed at construction and the wrapper keeps no state of its own, so attributes, id,
 * timeouts and invalidation all act on the underlying session. The class is package-private, so
 * subclasses live in this package.
 */
package com.ixmevia.web.ui.vaadin;

import java.util.Enumeration;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionContext;

import org.springframework.util.Assert;

/**
 * {@link HttpSession} passing every call on to another session; subclasses override what they change.
 */
class HttpSessionDelegate implements HttpSession {

    private final HttpSession delegate;

    /**
     * Spring's Assert throws IllegalArgumentException on null, which is why no forwarding method
     * needs its own null check.
     */
    protected HttpSessionDelegate(final HttpSession delegate) {
        Assert.notNull(delegate, "Session is mandatory");
        this.delegate = delegate;
    }

    /**
     * Gives subclasses direct access to the wrapped session, for instance to fall back on the
     * original call from inside an override.
     */
    protected HttpSession getDelegate() {
        return delegate;
    }

    @Override
    public long getCreationTime() {
        return delegate.getCreationTime();
    }

    @Override
    public String getId() {
        return delegate.getId();
    }

    @Override
    public long getLastAccessedTime() {
        return delegate.getLastAccessedTime();
    }

    @Override
    public ServletContext getServletContext() {
        return delegate.getServletContext();
    }

    @Override
    public void setMaxInactiveInterval(final int interval) {
        delegate.setMaxInactiveInterval(interval);
    }

    @Override
    public int getMaxInactiveInterval() {
        return delegate.getMaxInactiveInterval();
    }

    /**
     * The deprecated Servlet API methods are still part of the interface and are forwarded too;
     * the annotation only hides the deprecation warning.
     */
    @SuppressWarnings("deprecation")
    @Override
    public HttpSessionContext getSessionContext() {
        return delegate.getSessionContext();
    }

    @Override
    public Object getAttribute(final String name) {
        return delegate.getAttribute(name);
    }

    /**
     * Forwarded as the deprecated call itself, not through getAttribute, so a subclass that
     * changes getAttribute must override this as well to keep both consistent.
     */
    @SuppressWarnings("deprecation")
    @Override
    public Object getValue(final String name) {
        return delegate.getValue(name);
    }

    @Override
    public Enumeration<String> getAttributeNames() {
        return delegate.getAttributeNames();
    }

    @SuppressWarnings("deprecation")
    @Override
    public String[] getValueNames() {
        return delegate.getValueNames();
    }

    @Override
    public void setAttribute(final String name, final Object value) {
        delegate.setAttribute(name, value);
    }

    /**
     * Likewise goes straight to the delegate's putValue, bypassing any override of setAttribute.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void putValue(final String name, final Object value) {
        delegate.putValue(name, value);
    }

    @Override
    public void removeAttribute(final String name) {
        delegate.removeAttribute(name);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void removeValue(final String name) {
        delegate.removeValue(name);
    }

    /**
     * Ends the underlying session itself; every later call through this wrapper reaches an
     * invalidated session.
     */
    @Override
    public void invalidate() {
        delegate.invalidate();
    }

    @Override
    public boolean isNew() {
        return delegate.isNew();
    }
}
