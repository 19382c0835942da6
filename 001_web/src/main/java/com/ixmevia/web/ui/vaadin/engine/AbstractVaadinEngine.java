package com.ixmevia.web.ui.vaadin.engine;

import com.ixmevia.interactions.composer.ICompositeElement;
import com.ixmevia.interactions.composer.RuntimeKey;
import com.ixmevia.interactions.composer.model.Container;
import com.ixmevia.interactions.foundation.utility.EqualsUtil;
import com.ixmevia.interactions.portal.PortalEvent;
import com.ixmevia.web.ui.vaadin.VaadinUISettings;
import com.ixmevia.web.ui.vaadin.controller.IContentController;
import com.ixmevia.web.ui.vaadin.controller.IController;
import com.ixmevia.web.ui.vaadin.controller.IVaadinControllerFactory;
import com.vaadin.ui.ComponentContainer;
import com.vaadin.ui.Window;

import org.springframework.util.Assert;

/**
 * Basic CUI "engine". Serves as main interface for the UI, specifies context for UI to run within: Vaadin main window,
 * controller factory and the component holder. Builds the ixmevia events and renders composite elements: the controller
 * factory constructs the controller and Vaadin component hierarchy, which is placed into the holder.
 */
public abstract class AbstractVaadinEngine implements IVaadinEngine {

  private final Window window;
  private final IVaadinControllerFactory factory;
  private IContentController rootController;
  private final ComponentContainer holder;
  private final VaadinUISettings vaadinUISettings;

  /**
   * Creates a {@link AbstractVaadinEngine} instance with provided mandatory parameters.
   *
   * @param vaadinUISettings    {@link VaadinUISettings} instance
   * @param controllerFactory  ixmevia controller factory instance
   * @param holder             Vaadin component container to place root widget in
   * @param mainWindow         Vaadin main window component for ultimate feedback to the user
   */
  public AbstractVaadinEngine(
      VaadinUISettings vaadinUISettings,
      IVaadinControllerFactory controllerFactory,
      ComponentContainer holder,
      Window mainWindow) {

    Assert.notNull(vaadinUISettings, "vaadinUISettings is required");
    Assert.notNull(controllerFactory, "controllerFactory is required");
    Assert.notNull(holder, "holder is required");
    Assert.notNull(mainWindow, "mainWindow is required");

    this.vaadinUISettings = vaadinUISettings;
    this.factory = controllerFactory;
    this.holder = holder;
    this.window = mainWindow;
  }

  /**
   * Display an error message on the main application window.
   *
   * @param message Error message
   */
  public void error(final String message) {

    window.showNotification("Error", message, Window.Notification.TYPE_ERROR_MESSAGE);
  }

  /**
   * @return Vaadin {@link Window} instance
   */
  public Window getMainWindow() {

    return window;
  }

  /**
   * Constructs an {@link VaadinEvent} instance for specified {@link RuntimeKey}.
   *
   * @param eventId {@link RuntimeKey} of the event
   * @return constructed {@link VaadinEvent} instance
   */
  protected VaadinEvent getEvent(final RuntimeKey eventId) {
    // A fresh PortalEvent is made per call; the root controller, when present, adds its own
    // properties such as a flow name, and before the first render the event carries only the id.
    VaadinEvent event = new VaadinEvent(new PortalEvent());
    event.getPortalEvent().setEvent(eventId);
    if (rootController != null) {
      rootController.fillEvent(event);
    }
    return event;
  }

  /**
   * Accepts composite element e.g. from dispatcher and renders it into the "holder" widget in a Vaadin look.
   *
   * @param element {@link ICompositeElement} instance to be rendered
   */
  public final void render(final ICompositeElement element) {

    Assert.notNull(element, "Cannot render null");

    // The root controller is updated in place only when partial updates are on and the new element
    // has the same name as the one shown; any other case builds a new controller tree.
    if (vaadinUISettings.isPartialUpdates()
        && rootController != null
        && EqualsUtil.equals(rootController.getElement().getName(), element.getName())) {

      rootController.update(element);
    } else {
      // A null controller or one that is not an IContentController is rejected by validate before
      // anything on screen is touched, so a failed render leaves the previous content in the
      // holder.
      final IController controller = factory.getController(this, element);
      validate(element, controller);

      controller.init();

      // The root controller is replaced before the holder is emptied, so later events are filled
      // from the new tree.
      rootController = (IContentController) controller;
      holder.removeAllComponents();
      holder.addComponent(rootController.getComponent());
    }
  }

  private void validate(final ICompositeElement element, final IController controller) {

    if (controller == null) {
      // The message names the element class and name, plus the type name for a Container, to help
      // trace which element had no registered controller.
      String error = "Unknown composite element: " + element.getClass().getName() + " " + element.getName();
      if (element instanceof Container) {
        error += " Type " + ((Container) element).getTypeName();
      }
      throw new IllegalArgumentException(error);
    }

    if (!(controller instanceof IContentController)) {
      throw new IllegalArgumentException("The controller for a composite element must implement IContentController");
    }
  }

  /**
   * Shows an exception error in a Vaadin style.
   * @param ex exception
   */
  protected void showExceptionError(final Exception ex) {

    // Walks to the innermost cause; this assumes the cause chain has no cycle.
    Throwable throwable = ex;

    while (throwable.getCause() != null) {
      throwable = throwable.getCause();
    }

    // When the root cause and the outer exception carry the same message it is shown once;
    // otherwise the root message comes first, joined with an HTML line break.
    if (EqualsUtil.equals(throwable.getMessage(), ex.getMessage())) {
      error(ex.getMessage());
    } else {
      error(throwable.getMessage() + "<br />" + ex.getMessage());
    }
  }

  /**
   * @return ixmevia controller factory instance
   */
  public IVaadinControllerFactory getControllerFactory() {

    return factory;
  }

  /**
   * @return root controller
   */
  protected IContentController getRootController() {

    return rootController;
  }

  /**
   * @return {@link VaadinUISettings} instance
   */
  public VaadinUISettings getVaadinUISettings() {
    return vaadinUISettings;
  }
}
