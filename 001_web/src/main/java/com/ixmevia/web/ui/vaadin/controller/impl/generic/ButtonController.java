/*
 * Renders a button element as a Vaadin `Button` whose caption follows the current language. A
 * click submits the button's runtime key with the flag true. `update` refreshes the caption and,
 * when the style count no longer matches, rebuilds the style names from the defaults plus the
 * element's presentation styles. Read-only state maps to the button's enabled flag, and subclasses
 * reach the widget through `getButton`.
 */
package com.ixmevia.web.ui.vaadin.controller.impl.generic;

import com.ixmevia.interactions.composer.IButton;
import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.composer.model.PresentationStyle;
import com.ixmevia.interactions.foundation.utility.EqualsUtil;
import com.ixmevia.web.ui.vaadin.controller.impl.AbstractController;
import com.ixmevia.web.ui.vaadin.engine.IVaadinEngine;
import com.ixmevia.web.ui.vaadin.engine.VaadinEvent;
import com.vaadin.ui.Button;

/**
 * Responsible for rendering a button element.
 * 
 * 
 */
public class ButtonController extends AbstractController {

  private Button button;

  public ButtonController(final IVaadinEngine vaadinApplication, final IButton button) {
    super(vaadinApplication, button);
  }

  @Override
  public void init() {
    button = new Button();
    button.addStyleName("aq-button");
    setCaption(button, (IButton) getElement());
    // Inside a table cell the button also gets the "small" style. `update` relies on this when it
    // works out the expected style count.
    if (isInCell()) {
      button.addStyleName("small");
    }
    button.addListener(new Button.ClickListener() {

      public void buttonClick(Button.ClickEvent event) {
        getEngine().submit(getElement().getRuntimeKey(), true);
      }
    });
    // "aq-full-width" is only turned into a 100% width here. `init` does not add presentation
    // styles as style names, so they first appear on an update.
    if (getElement().hasPresentationStyle(PresentationStyle.valueOf("aq-full-width"))) {
      button.setWidth("100%");
    }
    super.setComponent(button);
  }

  @Override
  protected void updateReadOnly(boolean readOnly) {
    button.setEnabled(!readOnly);
    super.updateReadOnly(readOnly);
  }

  private void setCaption(final Button button, final IButton ixmeviaButton) {
    // A missing caption leaves `newCaption` null, and the button's caption is then cleared. The
    // caption is set only when it differs from the current one.
    String newCaption = null;
    if (ixmeviaButton.getCaption() != null) {
      newCaption = ixmeviaButton.getCaption().getValue(getCurrentLanguage().getCode());
    }
    if (!EqualsUtil.equals(button.getCaption(), newCaption)) {
      button.setCaption(newCaption);
    }
  }

  @Override
  public void update(IElement element) {
    setCaption(button, (IButton) element);
    // Styles are rebuilt only when the number of style names differs from the defaults ("aq-button",
    // "small" in a cell) plus the element's presentation styles; the defaults stay.
    final String defaults = isInCell() ? "aq-button small" : "aq-button";
    // Example: outside a cell with two presentation styles, the button is expected to carry 1 + 2
    // = 3 names. A button still holding only "aq-button" has 1 name, so its styles are reset to
    // "aq-button" and both names are added. The check compares counts only, so a swap that keeps
    // the count unchanged is not applied.
    if (button.getStyleName().split(" ").length != defaults.split(" ").length + element.getPresentationStyles().length) {
      button.setStyleName(defaults);
      for (PresentationStyle style : element.getPresentationStyles()) {
        button.addStyleName(style.getName());
      }
    }
    super.update(element);
  }

  public void fillEvent(VaadinEvent event) {
    // this method has intentionally no body
  }

  /**
   * Gives subclasses the widget created in `init`; it is null before `init` runs.
   */
  protected Button getButton() {
    return button;
  }

}
