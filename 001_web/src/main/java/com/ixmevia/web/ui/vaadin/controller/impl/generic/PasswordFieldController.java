package com.ixmevia.web.ui.vaadin.controller.impl.generic;

import com.ixmevia.interactions.composer.IField;
import com.ixmevia.web.ui.vaadin.engine.IVaadinEngine;
import com.vaadin.ui.AbstractTextField;
import com.vaadin.ui.PasswordField;

/**
 * The password field controller
 */
public class PasswordFieldController extends TextFieldController {

	/**
	 * Constructor
	 *
	 * @param engine     The engine
	 * @param field      The field to be rendered
	 */
	public PasswordFieldController(final IVaadinEngine engine, final IField field) {
		super(engine, field);
	}

	@Override
	protected AbstractTextField createField() {
		final PasswordField field = new PasswordField();
		field.addStyleName("aq-password");
		return field;
	}
}
