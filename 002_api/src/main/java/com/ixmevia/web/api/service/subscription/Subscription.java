/*
 * Holds one event repository and connects portal sessions to it, each through its own
 * SessionListener. Sessions are tracked by identifier, so a repeated subscribe for the same
 * identifier registers nothing new. Events from every connected session end up in the same queue.
 */
package com.ixmevia.web.api.service.subscription;

import com.ixmevia.interactions.foundation.exception.InvalidArgumentException;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.portal.IPortalSession;
import com.ixmevia.web.api.model.page.ModelFactory;
import com.ixmevia.web.api.service.events.EventRepository;
import com.ixmevia.web.api.service.events.IEventRepository;

import java.util.HashSet;
import java.util.Set;

public class Subscription implements ISubscription {

    private final ModelFactory modelFactory;
    private final IEventRepository eventRepository;
    /**
     * Holds the identifiers of sessions already given a listener. Entries are only ever added
     * here, never removed.
     */
    private final Set<String> subscribedSessions = new HashSet<String>();

    protected Subscription(ModelFactory modelFactory) {
        if (modelFactory == null) {
            throw new InvalidArgumentException("modelFactory is mandatory");
        }
        this.modelFactory = modelFactory;
        // Each subscription creates its own repository, so events from different subscriptions
        // never share a queue.
        this.eventRepository = new EventRepository();
    }

    @Override
    public IEventRepository getEventRepository() {
        return eventRepository;
    }

    @Override
    public void subscribe(String sessionId, IPortalSession session, String csrfToken) {
        if (StringUtil.isEmpty(sessionId)) {
            throw new InvalidArgumentException("sessionId is mandatory");
        }
        if (session == null) {
            throw new InvalidArgumentException("session is mandatory");
        }
        // The check uses the identifier, not the session object. A different session passed with
        // an already known identifier is therefore not registered.
        if (!subscribedSessions.contains(sessionId)) {
            session.register(new SessionListener(sessionId, session, eventRepository, modelFactory));
            subscribedSessions.add(sessionId);
        }
    }

}
