package com.ixmevia.web.ui.vaadin.controller.impl.generic;

import com.ixmevia.interactions.composer.IField;
import com.ixmevia.web.ui.vaadin.controller.impl.AbstractSelectController;
import com.ixmevia.web.ui.vaadin.engine.IVaadinEngine;
import com.vaadin.ui.OptionGroup;

/**
 * The group controller
 */
public class GroupController extends AbstractSelectController {

	/**
	 * Constructor
	 *
	 * @param engine The Vaadin engine
	 * @param field  The field to be rendered
	 */
	public GroupController(final IVaadinEngine engine, final IField field) {
		super(engine, field);
	}

	/**
	 * Initialises the controller and builds the field
	 */
	public void init() {
		// The only difference from other select controllers is the option group component.
		super.init(new OptionGroup());
	}

}
