/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal.model.session;

import com.ixmevia.interactions.portal.IPortalMessageBus;

/**
 * The message bus shared by a session and its child sessions.
 */
public class PortalMessageBus implements IPortalMessageBus {

    public PortalMessageBus() {
    }
}
