/*
 * A CssLayout that floats every child left, or right after setAlignRight(true), so the children
 * sit side by side.
 */
package com.ixmevia.web.ui.vaadin.component;

import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;

/**
 * Horizontal {@link CssLayout}
 */
public class HorizontalCssLayout extends CssLayout {

  @Override
  public void attach() {
	  super.attach();   
  }

private boolean alignRight = false;
  
  public void setAlignRight(boolean alignRight) {
	this.alignRight = alignRight;
}

@Override
  protected String getCss(Component c) {
	  // All children share one direction, read from the flag each time a child's CSS is asked for.
	  if (!alignRight)
		  return "float: left; display: block;";
	  else 
		  return "float: right; display: block;";
  }
}
