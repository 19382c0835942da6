package com.ixmevia.web.aaas;

import com.ixmevia.interactions.metamodel.Channel;
import com.ixmevia.interactions.portal.ApplicationID;
import com.ixmevia.interactions.portal.IApplication;
import com.ixmevia.interactions.portal.IPortalEngine;
import com.ixmevia.interactions.portal.IPortalSession;
import com.ixmevia.interactions.portal.IWebServiceOperationDefinition;
import com.ixmevia.interactions.portal.model.session.AnonymousUser;
import com.ixmevia.interactions.portal.model.session.PortalMessageBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the endpoints that serve an application as a service: every call runs in its own short-lived session.
 */
public abstract class AbstractEndpoint {

    private static final Logger LOG = LoggerFactory.getLogger(AbstractEndpoint.class);

    /**
     * Sessions are created only through the applications this engine gives.
     */
    private final IPortalEngine engine;

    protected AbstractEndpoint(final IPortalEngine engine) {
        this.engine = engine;
    }

    protected IApplication getApplication(final ApplicationID applicationId) {
        return engine.getApplication(applicationId);
    }

    /**
     * Creates a session for one call: default channel, anonymous user without roles, its own message bus. The
     * session is not registered anywhere, so the caller must close it.
     */
    protected IPortalSession createSession(final IApplication application) {
        // The cast selects the createSession overload that takes a Channel.
        return application.createSession((Channel) null, new AnonymousUser(new String[0]), new PortalMessageBus());
    }

    /**
     * Runs the flow of the operation in the session; unexposed flows are allowed, since a service flow need not be
     * exposed.
     */
    protected void flow(final IApplication application, final IWebServiceOperationDefinition operation,
            final IPortalSession session) {
        session.startFlow(operation.getFlowName(), null, true);
    }

    /**
     * Turns a failure of a call into the exception to throw: a {@link WebServiceCallException} is kept as it is,
     * anything else becomes one with HTTP status 500.
     */
    protected WebServiceCallException handleWebserviceCallException(final Exception e, final IPortalSession session) {
        if (e instanceof WebServiceCallException) {
            return (WebServiceCallException) e;
        }
        // Only unexpected failures are logged; a WebServiceCallException goes back above without a
        // log entry.
        LOG.error("Web service call failed: " + e.getMessage(), e);
        // The message of e becomes the message of the call exception, with e kept as its cause.
        return new WebServiceCallException(e.getMessage(), e);
    }
}
