/*
 * Turns callbacks from one portal session into events on an event repository, tagging each event
 * with the session identifier. Page changes are converted into content models using the session's
 * language settings, and the two models are compared so that only the resulting difference is
 * queued. Session closure, project changes and task changes are queued directly as their own event
 * types.
 */
package com.ixmevia.web.api.service.subscription;

import com.ixmevia.interactions.composer.IPage;
import com.ixmevia.interactions.flow.ExitState;
import com.ixmevia.interactions.foundation.GUID;
import com.ixmevia.interactions.foundation.exception.InvalidArgumentException;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.portal.IPortalSession;
import com.ixmevia.interactions.portal.IPortalSessionListener;
import com.ixmevia.interactions.portal.IProjectChange;
import com.ixmevia.web.api.model.page.ModelComparer;
import com.ixmevia.web.api.model.page.ModelFactory;
import com.ixmevia.web.api.model.page.PageChanges;
import com.ixmevia.web.api.model.page.PageContent;
import com.ixmevia.web.api.service.events.IEventRepository;
import com.ixmevia.web.api.service.events.PageChangedEvent;
import com.ixmevia.web.api.service.events.ProjectChangedEvent;
import com.ixmevia.web.api.service.events.SessionClosedEvent;
import com.ixmevia.web.api.service.events.TaskChangedEvent;

class SessionListener implements IPortalSessionListener {

    private final String sessionId;
    private final ModelFactory modelFactory;
    private final IPortalSession session;
    private final IEventRepository eventRepository;


    /**
     * All four arguments are required. An empty session identifier or any null argument raises
     * InvalidArgumentException, so every queued event later carries a non-empty session
     * identifier.
     */
    public SessionListener(String sessionId, IPortalSession session, IEventRepository eventRepository, ModelFactory modelFactory) {
        if (StringUtil.isEmpty(sessionId)) {
            throw new InvalidArgumentException("sessionId is mandatory");
        }
        if (session == null) {
            throw new InvalidArgumentException("session is mandatory");
        }
        if (eventRepository == null) {
            throw new InvalidArgumentException("eventRepository is mandatory");
        }
        if (modelFactory == null) {
            throw new InvalidArgumentException("modelFactory is mandatory");
        }
        this.sessionId = sessionId;
        this.session = session;
        this.modelFactory = modelFactory;
        this.eventRepository = eventRepository;
    }

    @Override
    public void flowStarted(String processName) {
    }

    @Override
    public void pageChanged(IPage prevPage, IPage currPage) {
        // Either page may be null, and a null page yields null content instead of a conversion.
        // Both conversions read the default language, current language and formatter from the
        // session at call time, so the previous page is rendered with the current language
        // settings too.
        PageContent prevContent = prevPage != null ?
                modelFactory.convert(prevPage,
                        session.getConfiguration().getDefaultLanguage().getCode(),
                        session.getCurrentLanguage().getCode(), session.getCurrentLanguage().getDefaultFormatter()) : null;
        PageContent currentContent = currPage != null ?
                modelFactory.convert(currPage,
                        session.getConfiguration().getDefaultLanguage().getCode(),
                        session.getCurrentLanguage().getCode(), session.getCurrentLanguage().getDefaultFormatter()) : null;
        // The comparer is given possibly null content on either side, and its result is queued as
        // a single PageChangedEvent for this session.
        PageChanges pageChanges = new ModelComparer().compare(prevContent, currentContent);
        eventRepository.enqueue(new PageChangedEvent(sessionId, pageChanges));
    }

    @Override
    public void flowEnded(ExitState exitState) {
    }

    @Override
    public void closed() {
        eventRepository.enqueue(new SessionClosedEvent(sessionId));
    }

    @Override
    public void projectChanged(IProjectChange projectChange) {
        eventRepository.enqueue(new ProjectChangedEvent(sessionId, projectChange));
    }

    @Override
    public void taskChanged(String status, long taskId, long caseId, GUID persistencyId) {
        // The GUID is reduced to its value, so the event carries the task, case and persistence
        // identifiers along with the status and the session identifier.
        eventRepository.enqueue(new TaskChangedEvent(status, sessionId, taskId, caseId, persistencyId.getValue()));
    }

}
