/*
 * Renders a content item as one vertical CSS layout styled "aq-content-item". That layout is both
 * the controller's component and the layout returned for children. It is built and set before
 * `super.init()` runs.
 */
package com.ixmevia.web.ui.vaadin.controller.impl.generic;

import com.ixmevia.interactions.composer.IContentItem;
import com.ixmevia.web.ui.vaadin.component.VerticalCssLayout;
import com.ixmevia.web.ui.vaadin.controller.IContentController;
import com.ixmevia.web.ui.vaadin.controller.impl.AbstractContentController;
import com.ixmevia.web.ui.vaadin.engine.IVaadinEngine;
import com.vaadin.ui.AbstractLayout;

/**
 * Responsible for rendering a Content Item.
 * 
 * 
 */
public class ContentItemController extends AbstractContentController implements IContentController {

  private AbstractLayout childrenLayout;

  public ContentItemController(IVaadinEngine vaadinApplication, IContentItem contentItem) {
    super(vaadinApplication, contentItem);
  }

  @Override
  public void init() {
    // The children layout also serves as the component, so there is no separate wrapper or caption
    // around it.
    childrenLayout = createChildrenLayout();
    childrenLayout.addStyleName("aq-content-item");
    super.setComponent(childrenLayout);
    super.init();
  }

  /**
   * @return the layout holding the children of the content item
   */
  protected AbstractLayout createChildrenLayout() {
    return new VerticalCssLayout();
  }

  public AbstractLayout getChildrenLayout() {
    return childrenLayout;
  }
}
