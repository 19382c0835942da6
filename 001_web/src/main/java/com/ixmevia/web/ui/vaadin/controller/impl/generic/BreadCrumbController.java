package com.ixmevia.web.ui.vaadin.controller.impl.generic;

import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.framework.container.breadcrumb.model.BreadCrumb;
import com.ixmevia.web.ui.vaadin.controller.impl.AbstractController;
import com.ixmevia.web.ui.vaadin.engine.IVaadinEngine;
import com.ixmevia.web.ui.vaadin.engine.VaadinEvent;
import com.vaadin.ui.Button;

/**
 * Renders a bread crumb through a delegate ButtonController and records which flow was clicked so
 * the next event can carry it.
 */
public class BreadCrumbController extends AbstractController {

  private String flowName;
  private ButtonController buttonController; // delegate to the button controller for rendering...
  private Button.ClickListener clickListener;

  /**
   * These hold the state last applied to the button, so styles and listeners are only rebuilt when
   * passed or current changes, or the button's update reset the style names.
   */
  private boolean passed;
  private boolean current;
  private boolean valuesSet = false;

  public BreadCrumbController(IVaadinEngine engine, BreadCrumb breadCrumb) {
    super(engine, breadCrumb);
  }

  @Override
  public void init() {
    final BreadCrumb breadCrumb = (BreadCrumb) getElement();
    // initialize the delegate button controller
    buttonController = new ButtonController(getEngine(), breadCrumb.getButton());
    buttonController.init();
    setElement(breadCrumb);
    super.setComponent(buttonController.getComponent());
  }

  private void setElement(final BreadCrumb breadCrumb) {
    // Enable the button only if the bread crumb was already passed through or is the current step.
    buttonController.getComponent().setEnabled(breadCrumb.isPassed() || breadCrumb.isCurrent());

    // On a change, the styles are reset and a listener added by an earlier pass is removed.
    if (!valuesSet || passed != breadCrumb.isPassed() || current != breadCrumb.isCurrent()) {

      valuesSet = true;
      Button button = ((Button) buttonController.getComponent());

      button.setStyleName("aq-breadcrumb");

      if (breadCrumb.getRuntimeKey() != null) {
        // The id's first character is dropped when building the style name; this throws if the id
        // is empty.
        button.addStyleName("aq-breadcrumb-" + breadCrumb.getRuntimeKey().getId().substring(1));
      }

      if (breadCrumb.isPassed()) {
        button.addStyleName("aq-breadcrumb-passed");
      } else if (breadCrumb.isCurrent()) {
        button.addStyleName("aq-breadcrumb-current");
      } else {
        button.addStyleName("aq-breadcrumb-disabled");
      }

      if (clickListener != null) {
        button.removeListener(clickListener);
        clickListener = null;
      }
      if (breadCrumb.isPassed()) {
        // passed breadcrumbs need a click listener
        clickListener = new Button.ClickListener() {
          public void buttonClick(Button.ClickEvent event) {
            // The flow name is stored before submitting so that fillEvent can put it on the event
            // built by this submit.
            flowName = breadCrumb.getFlowName();
            getEngine().submit(null, true);
          }
        };
        button.addListener(clickListener);
      }
      passed = breadCrumb.isPassed();
      current = breadCrumb.isCurrent();
    }
  }

  @Override
  public void update(IElement element) {
    BreadCrumb breadCrumb = (BreadCrumb) element;

    buttonController.update(breadCrumb.getButton());
    // delegate to button controller; where it reset the style names to its own, they are set again
    valuesSet = valuesSet && buttonController.getComponent().getStyleName().startsWith("aq-breadcrumb");

    setElement((BreadCrumb) element);
    super.update(element);
  }

  public void fillEvent(VaadinEvent event) {
    // The flow name is cleared after use, so it goes to one event only.
    if (flowName != null) {
      event.setFlowName(flowName);
      flowName = null;
    }
  }
}
