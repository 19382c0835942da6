package com.ixmevia.web;

import com.ixmevia.interactions.portal.IActionContext;
import com.ixmevia.interactions.portal.IActionHandler;
import com.ixmevia.interactions.portal.IActionResult;
import com.ixmevia.interactions.portal.PortalException;
import com.ixmevia.web.util.VoidActionResult;

import java.io.Serializable;

/**
 * Inline action to write one attribute of the session scope. Once the action has run, {@link #getValue()}
 * gives the value the attribute had before (like {@link java.util.Map#put}).
 */
class SessionScopeAttributeSetter implements IActionHandler, Serializable {

    private static final long serialVersionUID = 1L;

    private final String key;

    private final Object newValue;

    /**
     * Null until handle has run.
     */
    private Object value;

    public SessionScopeAttributeSetter(final String key, final Object newValue) {
        this.key = key;
        this.newValue = newValue;
    }

    /**
     * Not read-only, since it changes the session scope.
     */
    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public IActionResult handle(final IActionContext actionContext) throws PortalException, Exception {
        // Read before the write so getValue gives the previous value; swapping these two lines
        // would make it return newValue.
        this.value = actionContext.getSessionScope().getAttribute(key);
        actionContext.getSessionScope().setAttribute(key, newValue);
        return VoidActionResult.INSTANCE;
    }

    public Object getValue() {
        return value;
    }
}
