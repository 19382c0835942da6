package com.ixmevia.web.ui.vaadin.component;

import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;

/**
 * {@link CssLayout} floating its components to the left
 */
public class LeftCssLayout extends CssLayout 
{

  @Override
  protected String getCss(Component c) {
	  // Applies the same float to every child; this class sets no width of its own.
	  return "float: left;";
  }

}
