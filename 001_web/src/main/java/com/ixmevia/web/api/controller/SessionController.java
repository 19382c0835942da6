/*
 * Exposes the JSON API through which a browser client drives a portal session. The API registers
 * subscriptions, subscribes to a session to get its page model, applies page events, starts flows,
 * returns the URL of a session UI and prepares a process task for offline use. Sessions are found
 * in the shared session map by id, and subscriptions in the subscription manager. handleEvent and
 * startFlow drain the subscription's event repository into each EventResponse once the session
 * call has returned. prepareOffline builds a temporary child session and always tears it down
 * before returning.
 */
package com.ixmevia.web.api.controller;

import com.ixmevia.interactions.foundation.DataType;
import com.ixmevia.interactions.foundation.GUID;
import com.ixmevia.interactions.foundation.IValueFormatter;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.portal.ApplicationID;
import com.ixmevia.interactions.portal.IActionContext;
import com.ixmevia.interactions.portal.IActionHandler;
import com.ixmevia.interactions.portal.IActionResult;
import com.ixmevia.interactions.portal.IApplication;
import com.ixmevia.interactions.portal.IProcessMapping;
import com.ixmevia.interactions.portal.PortalException;
import com.ixmevia.interactions.portal.model.ISolution;
import com.ixmevia.interactions.portal.model.process.TaskMapping;
import com.ixmevia.interactions.portal.model.session.PortalMessageBus;
import com.ixmevia.interactions.process.IProcessCase;
import com.ixmevia.interactions.process.IProcessTask;
import com.ixmevia.interactions.process.impl.ProcessTask;
import com.ixmevia.interactions.profile.IProfile;
import com.ixmevia.interactions.profile.wrapper.ReadonlyProfile;
import com.ixmevia.interactions.project.IUserData;
import com.ixmevia.interactions.project.IValueFormatDefinition;
import com.ixmevia.interactions.project.impl.ValueFormatter;
import com.ixmevia.interactions.project.impl.XssSafeValueFormatter;
import com.ixmevia.interactions.rule.inference.DefaultContext;
import com.ixmevia.web.IxmeviaBeanProvider;
import com.ixmevia.web.IxmeviaEngineFacade;
import com.ixmevia.web.IIxmeviaSession;
import com.ixmevia.web.api.exception.FlowEndedException;
import com.ixmevia.web.api.model.page.IValueFormatDefinitionProvider;
import com.ixmevia.web.api.model.page.PageEvent;
import com.ixmevia.web.api.model.page.PageModel;
import com.ixmevia.web.api.service.SessionService;
import com.ixmevia.web.api.service.events.EventResponse;
import com.ixmevia.web.api.service.subscription.ISubscription;
import com.ixmevia.web.api.service.subscription.ISubscriptionManager;
import com.ixmevia.web.config.IxmeviaMode;
import com.ixmevia.web.config.annotation.IxmeviaSessionId;
import com.ixmevia.web.sessionmanager.IIxmeviaSessionsMap;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class SessionController {
    private static final Logger LOG = LoggerFactory.getLogger(SessionController.class);
    private final IIxmeviaSessionsMap sessionManager;
    private final ISubscriptionManager subscriptionManager;
    private final SessionService sessionService;
    /**
     * Built once with all seven value-formatter arguments null and wrapped for XSS escaping. The
     * same instance is shared by every handleEvent call.
     */
    private final IValueFormatter formatter;
    private final IxmeviaBeanProvider ixmeviaProvider;

    /**
     * constructor.
     *
     * @param sessionManager
     * @param subsriptionManager
     * @param sessionService
     * @param ixmeviaProvider
     */
    @Autowired
    public SessionController(IIxmeviaSessionsMap sessionManager,
                             ISubscriptionManager subsriptionManager,
                             SessionService sessionService,
                             IxmeviaBeanProvider ixmeviaProvider) {
        this.sessionManager = sessionManager;
        this.subscriptionManager = subsriptionManager;
        this.sessionService = sessionService;
        this.formatter = new XssSafeValueFormatter(new ValueFormatter(null, null, null, null, null, null, null));
        
        this.ixmeviaProvider = ixmeviaProvider;
    }

    /**
     * Starts a new subscription so new sessions can be "started" afterwards.
     *
     * @param subscriptionId
     */
    @RequestMapping(value = "/session/{subscriptionId}/api/subscribe", method = RequestMethod.POST)
    public
    @ResponseBody
    void subscribe(@PathVariable String subscriptionId) {
        // Registers the id with the subscription manager. handleEvent and startFlow later fetch
        // the subscription by this id.
        sessionService.createSubscription(subscriptionId, subscriptionManager);
    }

    /**
     * Subscribes to a session.
     * Returns page model for session sessionId.
     *
     * @param sessionId
     * @param subscriptionId
     * @return
     */
    @RequestMapping(value = "/session/{sessionId}/api/subscribe/{subscriptionId}", method = RequestMethod.POST)
    public
    @ResponseBody
    PageModel subscribe(@PathVariable String sessionId,
                        @PathVariable String subscriptionId) {
        // Format definitions are fetched lazily from the session, one data type at a time, through
        // the anonymous provider.
        final IIxmeviaSession session = sessionManager.getSession(sessionId);
        String csrfToken = getCsrfToken(sessionId, subscriptionId, session);
        return sessionService.subscribe(subscriptionId, sessionId, session.getPortalSession(), subscriptionManager,
                new IValueFormatDefinitionProvider() {
                    public IValueFormatDefinition getFormatDefinition(DataType dataType) {
                        return session.getValueFormatDefinition(dataType);
                    }
                }, csrfToken);
    }
    
    /**
     * When the subscription id equals the session id, a fresh CSRF token is issued. Any other
     * subscription gets the current token unchanged. For example, session s1 with subscription s1
     * renews the token, while subscription t7 reuses it.
     */
    private String getCsrfToken(String sessionId, String subscriptionId, IIxmeviaSession session) {
        String csrfToken;
        if (sessionId.equals(subscriptionId)) {
            csrfToken = session.renewCsrfToken();
        } else {
            csrfToken = session.getCsrfToken();
        }
        return csrfToken;
    }

    /**
     * Handles a client page event.
     *
     * @param sessionId
     * @param subscriptionId
     * @param event
     * @return
     */
    @RequestMapping(value = "/session/{sessionId}/api/subscription/{subscriptionId}/handleEvent", method = RequestMethod.POST)
    public
    @ResponseBody
    EventResponse handleEvent(@PathVariable @IxmeviaSessionId String sessionId,
                              @PathVariable String subscriptionId,
                              @RequestBody PageEvent event) {
        // Both lookups happen before the event is applied to the session.
        final ISubscription subscription = subscriptionManager.get(subscriptionId);
        final IIxmeviaSession session = sessionManager.getSession(sessionId);

        LOG.debug("Handling event " + event.getElementKey() + " for session " + sessionId);
        // The event is applied to the portal session through the shared XSS-escaping formatter.
        sessionService.handleEvent(session.getPortalSession(), event, formatter);

        // Dequeued first, so that no event of the ended flow stays behind for a later request.
        EventResponse response = new EventResponse(subscription.getEventRepository().dequeue());
        // A null current page after the event means the flow has ended. The exception replaces the
        // response, so the events dequeued above are not sent.
        if (session.getCurrentPage() == null) {
            throw new FlowEndedException();
        }
        return response;
    }

    /**
     * Starts a specified flow.
     *
     * @param sessionId
     * @param flowName
     * @return
     */
    @RequestMapping(value = "/session/{sessionId}/api/subscription/{subscriptionId}/startFlow/{flowName}", method = RequestMethod.POST)
    public
    @ResponseBody
    EventResponse startFlow(@PathVariable @IxmeviaSessionId String sessionId,
                            @PathVariable String subscriptionId,
                            @PathVariable String flowName) {
        final ISubscription subscription = subscriptionManager.get(subscriptionId);
        final IIxmeviaSession session = sessionManager.getSession(sessionId);

        // The repository is drained only after startFlow returns, so events queued while the flow
        // starts are included in the response.
        sessionService.startFlow(session.getPortalSession(), flowName);
        return new EventResponse(subscription.getEventRepository().dequeue());
    }

    /**
     * Returns JSON of the form {"url": ...} for the session's UI. An unknown session id yields 200
     * with an empty object.
     */
    @RequestMapping(value = "/session/{sessionId}/api/startnewsession/",
            method = RequestMethod.POST,
            produces = "application/json")
    public
    @ResponseBody
    ResponseEntity startNewSession(@PathVariable String sessionId) {
        final IIxmeviaSession ixmeviaSession = sessionManager.getSession(sessionId);
        String url = null;
        Map<String, String> object = new HashMap<String, String>();
        // The null check means a missing session gives an empty result rather than an error.
        if (ixmeviaSession != null) {
            IxmeviaEngineFacade ixmeviaEngine = (IxmeviaEngineFacade) ixmeviaProvider.getIxmeviaEngineFacade();
            if (ixmeviaEngine.getIxmeviaEngineConfiguration().getIxmeviaMode() == IxmeviaMode.DEVELOPMENT) {

                // In development mode the client is sent to the session tools page instead. For
                // example, session id abc gives dev/sessiontools.html?sessionId=abc.
                url = "dev/sessiontools.html?sessionId=" + ixmeviaSession.getSessionId();
            } else {
                url = ixmeviaSession.getIxmeviaUI().getUrl(ixmeviaSession.getSessionId());
            }

            object.put("url", url);
        }
        return new ResponseEntity(object, HttpStatus.OK);
    }

    /**
     * Prepares a process task for offline handling and returns the first page of its flow.
     *
     * @param sessionId
     * @param taskId
     * @return
     */
    @RequestMapping(value = "/session/{sessionId}/api/prepare_offline/{taskId}", method = RequestMethod.POST)
    public
    @ResponseBody
    ResponseEntity<PageModel> prepareOffline(@PathVariable String sessionId, @PathVariable String taskId) {
        // Set once the child session exists, so the finally block can close and remove it. It
        // stays null if a failure happens before creation.
        String chidlSessionId = null;
        // A newly generated id that names the subscription for the child session.
        String subscriptionId = GUID.generate().getValue();
        try {
            IIxmeviaSession session = sessionManager.getSession(sessionId);
            IxmeviaEngineFacade ixmeviaEngine = (IxmeviaEngineFacade) ixmeviaProvider.getIxmeviaEngineFacade();

            ApplicationID applicationID = session.getPortalSession().getApplicationId();
            ISolution solution = ixmeviaEngine.getPortalEngine().getSolution(applicationID);
            // If no solution exists for the application, nothing is created and the method falls
            // through to 204 No Content.
            if (solution != null) {
                IUserData userData = session.getCurrentUser();

                // A non-numeric taskId throws NumberFormatException, which the catch below turns
                // into a 500 response.
                long taskID = Long.parseLong(taskId);
                IApplication application = solution.getApplication();
                IProcessTask processTask = application.getProcessEngine().getTask(taskID);
                IProcessCase processCase = application.getProcessEngine().getCase(processTask.getCaseId());
                IProfile caseProfile = processCase.getCaseProfile();

                //The target application flow id
                IProcessMapping processMapping = solution.getProcessMapping();
                // The task mapping is selected by task name, with any rules evaluated against a
                // read-only view of the case profile.
                DefaultContext context = new DefaultContext(new ReadonlyProfile(caseProfile));
                final TaskMapping taskMapping = processMapping.getTaskMapping(processTask.getName(), context);
                String targetFlow = taskMapping.getTargetFlow();

                //Create the subscription for the child session
                sessionService.createSubscription(subscriptionId, subscriptionManager);

                //Create child session
                IIxmeviaSession childSession = ixmeviaEngine.createChildSession(sessionManager,
                        session.getSessionId(), new PortalMessageBus(), applicationID, taskMapping.getTargetApplication(),
                        null, userData, null);

                // Recorded right after creation, so that any later failure still leads the finally
                // block to close this child session.
                chidlSessionId = childSession.getSessionId();
                //Update the profile
                childSession.executeInlineAction(new IActionHandler() {
                    @Override
                    public boolean isReadOnly() {
                        return false;
                    }

                    @Override
                    public IActionResult handle(IActionContext context) throws PortalException, Exception {
                        // Copies case data into the child session's profile through the mapping's
                        // case mapper. The handler returns no action result.
                        taskMapping.getCaseMapper().update(caseProfile, context.getProfile());
                        return null;
                    }
                }, new HashMap<>());

                //Start the target flow
                childSession.startFlow(targetFlow, true, null);

                // The token comes from the parent session. Because subscriptionId is a new GUID,
                // the parent's current token is reused unless the GUID happens to equal sessionId.
                String csrfToken = getCsrfToken(sessionId, subscriptionId, session);
                PageModel pageModel = sessionService.subscribe(subscriptionId, childSession.getSessionId(),
                        childSession.getPortalSession(), subscriptionManager,
                        new IValueFormatDefinitionProvider() {
                            public IValueFormatDefinition getFormatDefinition(DataType dataType) {
                                return childSession.getValueFormatDefinition(dataType);
                            }
                        }, csrfToken);

                //Trace the task as taken offline
                ((ProcessTask) processTask).traceTaskOffline(userData);

                //Return first page which includes all the client-model variable information
                return new ResponseEntity(pageModel, HttpStatus.OK);
            }
        } catch (Exception e) {
            // Any failure is logged with its stack trace and answered with 500 and no body.
            LOG.error(e.getMessage(), e);
            return new ResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR);
        } finally {
            // Runs on every path, including the successful return above. Whenever a child session
            // was created and is still registered, it is closed and removed after its page model
            // has been built.
            if (!StringUtil.isEmpty(chidlSessionId) && sessionManager.hasSession(chidlSessionId)) {
                //close child session.
                sessionManager.getSession(chidlSessionId).close();
                sessionManager.removeSession(chidlSessionId);
            }
        }

        // Reached only when no solution was found for the session's application.
        return new ResponseEntity(HttpStatus.NO_CONTENT);
    }
}
