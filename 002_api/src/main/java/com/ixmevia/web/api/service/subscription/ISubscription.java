/*
 * Declares a subscription that exposes one event repository and lets callers attach portal
 * sessions so their events reach it.
 */
package com.ixmevia.web.api.service.subscription;

import com.ixmevia.interactions.portal.IPortalSession;
import com.ixmevia.web.api.service.events.IEventRepository;

/**
 * Interface for Subscription.
 */
public interface ISubscription {

    public IEventRepository getEventRepository();

    public void subscribe(String sessionId, IPortalSession session, String csrfToken);

}
