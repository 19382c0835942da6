/*
 * Inline action that reads the active channel from the action context's session scope and returns
 * it wrapped in a ChannelResult, which IxmeviaSession.getCurrentChannel casts back.
 */
package com.ixmevia.web;

import com.ixmevia.interactions.portal.IActionContext;
import com.ixmevia.interactions.portal.IActionHandler;
import com.ixmevia.interactions.portal.IActionResult;
import com.ixmevia.interactions.portal.PortalException;

import java.io.Serializable;

/**
 * Inline action to retrieve the current channel of a session.
 */
class ChannelReceiver implements IActionHandler, Serializable {

  @Override
  public boolean isReadOnly() {
    // Read-only because handle only reads the session scope and changes nothing.
    return true;
  }

  @Override
  public IActionResult handle(final IActionContext actionContext) throws PortalException, Exception {
    return new ChannelResult(actionContext.getSessionScope().getActiveChannel());
  }
}
