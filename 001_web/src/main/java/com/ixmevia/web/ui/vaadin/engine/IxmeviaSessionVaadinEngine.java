package com.ixmevia.web.ui.vaadin.engine;

import com.ixmevia.interactions.composer.RuntimeKey;
import com.ixmevia.interactions.foundation.exception.AppException;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.web.IIxmeviaSession;
import com.ixmevia.web.api.exception.UnknownSessionException;
import com.ixmevia.web.ui.vaadin.VaadinUISettings;
import com.ixmevia.web.ui.vaadin.controller.IVaadinControllerFactory;
import com.vaadin.ui.ComponentContainer;
import com.vaadin.ui.Window;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

/**
 * Basic Vaadin Ixmevia Session engine.
 */
public class IxmeviaSessionVaadinEngine extends AbstractVaadinEngine {

  private static final Logger LOG = LoggerFactory.getLogger(IxmeviaSessionVaadinEngine.class);

  private final IIxmeviaSession session;

  private boolean submitting = false;

  private final IVaadinContext context;

  /**
   * Creates a {@link IxmeviaSessionVaadinEngine} instance with provided mandatory parameters.
   *
   * @param session            {@link IIxmeviaSession} instance
   * @param vaadinUISettings   {@link VaadinUISettings} instance
   * @param controllerFactory  ixmevia controller factory instance
   * @param holder             Vaadin component container to place root widget in
   * @param mainWindow         Vaadin main window component for ultimate feedback to the user
   * @param context            {@link IVaadinContext} instance
   */
  public IxmeviaSessionVaadinEngine(
      final IIxmeviaSession session,
      final VaadinUISettings vaadinUISettings,
      final IVaadinControllerFactory controllerFactory,
      final ComponentContainer holder,
      final Window mainWindow,
      final IVaadinContext context) {

    super(vaadinUISettings, controllerFactory, holder, mainWindow);

    // The session itself is not checked for null here.
    Assert.notNull(context, "requestListener is required");

    this.session = session;
    this.context = context;

  }

  /**
   * Submit UI event with specified id. Fills event with own properties (e.g. grid or an flow name) and triggers the
   * session handle event call.
   *
   * @param eventId event id
   * @param scrollToTop whether the client should scroll into view of the page
   */
  public void submit(final RuntimeKey eventId, final boolean scrollToTop) {

    // Guards against re-entrant or repeated submits while one is in progress; a second call during
    // handling is dropped silently, not queued.
    if (submitting) {
      return;
    }

    submitting = true;

    try {
      final VaadinEvent vaadinEvent = super.getEvent(eventId);
      // A flow name set by the root controller starts that flow instead of sending the event to
      // the session.
      if (StringUtil.isEmpty(vaadinEvent.getFlowName())) {
        session.handleEvent(vaadinEvent.getPortalEvent());
      } else {
        session.startFlow(vaadinEvent.getFlowName());
      }
      // A null current page means the flow ended; the existing UI is left as it is and nothing is
      // rendered.
      if (session.getCurrentPage() == null) {
        LOG.warn("No current page available, flow has ended!");
        return;
      }

      super.render(session.getCurrentPage());

    } catch (UnknownSessionException ex) {
      error("No Ixmevia session available, session may be timed out or has been removed.");

    } catch (AppException ex) {
      LOG.error("[submit] Error handling event", ex);
      showExceptionError(ex);

    } finally {
      // Cleared in finally so an exception not caught above does not leave the engine refusing
      // every later submit.
      submitting = false;
    }
  }

  /**
   * @return current {@link IVaadinContext} instance
   */
  public IVaadinContext getContext() {
    return context;
  }
}
