package com.ixmevia.web.ui.vaadin.engine;

import com.ixmevia.interactions.composer.RuntimeKey;
import com.ixmevia.web.ui.vaadin.VaadinUISettings;
import com.ixmevia.web.ui.vaadin.controller.IVaadinControllerFactory;

/**
 * Ixmevia Vaadin engine interface.
 */
public interface IVaadinEngine {

  /**
   * Submit UI event with specified id. Fills event with own properties (e.g. grid or an flow name) and triggers the
   * session handle event call.
   *
   * @param eventId event id
   * @param scrollToTop whether the client should scroll into view of the page
   */
  void submit(RuntimeKey eventId, boolean scrollToTop);

  /**
   * Display an error message on the main application window.
   *
   * @param message Error message
   */
  void error(String message);

  /**
   * @return current {@link IVaadinContext} instance
   */
  IVaadinContext getContext();

  /**
   * @return ixmevia controller factory instance
   */
  IVaadinControllerFactory getControllerFactory();

  /**
   * @return {@link VaadinUISettings} instance
   */
  public VaadinUISettings getVaadinUISettings();
}
