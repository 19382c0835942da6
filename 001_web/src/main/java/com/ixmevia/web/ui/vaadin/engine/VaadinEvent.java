package com.ixmevia.web.ui.vaadin.engine;

import com.ixmevia.interactions.portal.PortalEvent;

/**
 * Vaadin engine event.
 */
public class VaadinEvent {

  private final PortalEvent portalEvent;

  /**
   * Stays null unless a controller sets it; a null or empty value makes submit send the event
   * itself instead of starting a flow.
   */
  private String flowName;

  public VaadinEvent(final PortalEvent portalEvent) {
    this.portalEvent = portalEvent;
  }

  /**
   * @return {@link PortalEvent} instance
   */
  public PortalEvent getPortalEvent() {
    return portalEvent;
  }

  /**
   * @return {@code flowName}
   */
  public String getFlowName() {
    return flowName;
  }

  /**
   * @param flowName the {@code flowName} to set
   */
  public void setFlowName(final String flowName) {
    this.flowName = flowName;
  }
}
