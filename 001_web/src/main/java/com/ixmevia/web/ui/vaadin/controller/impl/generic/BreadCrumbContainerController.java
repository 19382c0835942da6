/*
 * Renders a bread crumb container as a `CssLayout` styled "aq-breadcrumb-container". The layout is
 * created and set as the component before `super.init()` runs. `getChildrenLayout` returns that
 * same layout, so there is no separate wrapper between the container and its children.
 */
package com.ixmevia.web.ui.vaadin.controller.impl.generic;

import com.ixmevia.interactions.composer.IContainer;
import com.ixmevia.web.ui.vaadin.controller.impl.AbstractContentController;
import com.ixmevia.web.ui.vaadin.engine.IVaadinEngine;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.CssLayout;

/**
 * Controller responsible for rendering the bread crumb container.
 * 
 * 
 */
public class BreadCrumbContainerController extends AbstractContentController {
  private AbstractLayout layout;

  public BreadCrumbContainerController(IVaadinEngine vaadinApplication, IContainer container) {
    super(vaadinApplication, container);
  }

  @Override
  public void init() {
    layout = new CssLayout();
    layout.addStyleName("aq-breadcrumb-container");

    super.setComponent(layout);
    super.init();
  }

  /**
   * The returned value is the same object as the component set in `init`, and it is null until
   * `init` has run.
   */
  public AbstractLayout getChildrenLayout() {
    return layout;
  }
}
