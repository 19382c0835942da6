package com.ixmevia.web;

import com.ixmevia.interactions.portal.IActionResult;
import com.ixmevia.interactions.project.IUserData;

/**
 * Carries the user found by UserDataReciever back out of the inline action; it is the user data itself,
 * delegating to the active user.
 */
class UserDataDelegate implements IActionResult, IUserData {

    /**
     * Wrapping lets a user be returned as the IActionResult of an inline action.
     */
    private final IUserData delegate;

    public UserDataDelegate(final IUserData delegate) {
        this.delegate = delegate;
    }

    @Override
    public String getUserId() {
        return delegate.getUserId();
    }

    @Override
    public String getUserName() {
        return delegate.getUserName();
    }
}
