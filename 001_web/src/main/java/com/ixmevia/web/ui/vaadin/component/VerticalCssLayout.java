/*
 * A full-width CssLayout that gives each child full width. Buttons and labels are the exception
 * and keep their natural size.
 */
package com.ixmevia.web.ui.vaadin.component;

import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.Label;

/**
 * Vertical {@link CssLayout}
 */
public class VerticalCssLayout extends CssLayout {

  public VerticalCssLayout() {
    setWidth("100%");
  }

  @Override
  protected String getCss(Component c) {
    // Buttons and labels get no style
    if (c instanceof Button) {
      // Returning null adds no inline style for this child.
      return null;
    }
    
    if (c instanceof Label) {
      return null;
    }

    return "width: 100%;";
  }
}
