package com.ixmevia.web;

import com.ixmevia.interactions.portal.IActionContext;
import com.ixmevia.interactions.portal.IActionHandler;
import com.ixmevia.interactions.portal.IActionResult;
import com.ixmevia.interactions.portal.PortalException;

import java.io.Serializable;

/**
 * Inline action to retrieve the active user of a session.
 */
class UserDataReciever implements IActionHandler, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Read-only, since it only reads the active user.
     */
    @Override
    public boolean isReadOnly() {
        return true;
    }

    @Override
    public IActionResult handle(final IActionContext actionContext) throws PortalException, Exception {
        // The result is both the action result and the user, so it can be used as IUserData.
        return new UserDataDelegate(actionContext.getSessionScope().getActiveUser());
    }
}
