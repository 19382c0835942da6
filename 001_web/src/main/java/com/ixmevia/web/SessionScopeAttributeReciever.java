package com.ixmevia.web;

import com.ixmevia.interactions.portal.IActionContext;
import com.ixmevia.interactions.portal.IActionHandler;
import com.ixmevia.interactions.portal.IActionResult;
import com.ixmevia.interactions.portal.PortalException;
import com.ixmevia.web.util.VoidActionResult;

import java.io.Serializable;

/**
 * Inline action to read one attribute of the session scope; the value is available from {@link #getValue()}
 * once the action has run.
 */
class SessionScopeAttributeReciever implements IActionHandler, Serializable {

    private static final long serialVersionUID = 1L;

    private final String key;

    /**
     * Null until handle has run.
     */
    private Object value;

    public SessionScopeAttributeReciever(final String key) {
        this.key = key;
    }

    /**
     * Read-only, since it only reads the attribute.
     */
    @Override
    public boolean isReadOnly() {
        return true;
    }

    @Override
    public IActionResult handle(final IActionContext actionContext) throws PortalException, Exception {
        // Kept in a field rather than returned, since the action result is VoidActionResult;
        // callers read getValue after executing the action.
        this.value = actionContext.getSessionScope().getAttribute(key);
        return VoidActionResult.INSTANCE;
    }

    public Object getValue() {
        return value;
    }
}
