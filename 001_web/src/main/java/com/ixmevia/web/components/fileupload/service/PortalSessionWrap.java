package com.ixmevia.web.components.fileupload.service;

import com.ixmevia.interactions.composer.IPage;
import com.ixmevia.interactions.portal.IActionHandler;
import com.ixmevia.interactions.portal.IActionResult;
import com.ixmevia.interactions.portal.IPortalSession;

import java.util.Map;

/**
 * The part of an {@link IPortalSession} the upload service uses.
 */
public class PortalSessionWrap {

    /**
     * Only these two calls are exposed, so the upload service cannot reach the rest of the
     * session.
     */
    private final IPortalSession session;

    public PortalSessionWrap(final IPortalSession session) {
        this.session = session;
    }

    public IActionResult executeInlineAction(final IActionHandler handler, final Map<String, ?> parameters) {
        // Passes the call straight through; exceptions of the session propagate.
        return session.executeInlineAction(handler, parameters);
    }

    /**
     * @return the current page, {@code null} once the flow has ended.
     */
    public IPage getCurrentPage() {
        return session.getCurrentPage();
    }
}
