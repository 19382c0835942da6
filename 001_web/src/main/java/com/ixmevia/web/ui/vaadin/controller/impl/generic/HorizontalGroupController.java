package com.ixmevia.web.ui.vaadin.controller.impl.generic;

import com.ixmevia.interactions.composer.IContainer;
import com.ixmevia.web.ui.vaadin.component.HorizontalCssLayout;
import com.ixmevia.web.ui.vaadin.controller.impl.AbstractContentController;
import com.ixmevia.web.ui.vaadin.engine.IVaadinEngine;
import com.vaadin.ui.AbstractLayout;

/**
 * controller for horizontal group
 */
public class HorizontalGroupController extends AbstractContentController {

	private AbstractLayout layout;

	/**
	 * Constructor
	 * @param engine the ixmevia engine
	 * @param container the container
	 */
	public HorizontalGroupController(final IVaadinEngine engine, final IContainer container) {
		super(engine, container);
	}

	/**
	 * Initialises the controller and builds the group
	 */
	public void init() {
		// The layout must exist before the parent's init runs, because children are added through
		// getChildrenLayout.
		layout = new HorizontalCssLayout();
		super.setComponent(layout);
		super.init();
	}

	public AbstractLayout getChildrenLayout() {
		return layout;
	}
}
