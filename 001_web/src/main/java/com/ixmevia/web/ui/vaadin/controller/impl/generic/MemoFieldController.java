package com.ixmevia.web.ui.vaadin.controller.impl.generic;

import com.ixmevia.interactions.composer.IField;
import com.ixmevia.web.ui.vaadin.engine.IVaadinEngine;
import com.vaadin.ui.AbstractTextField;
import com.vaadin.ui.TextArea;

/**
 * The controller of a memo field
 */
public class MemoFieldController extends TextFieldController {

	/**
	 * The defaults are 4 rows by 40 columns. Subclasses can change them by overriding the getters.
	 */
	private static final int DEFAULT_NR_COLUMNS = 40;
	private static final int DEFAULT_NR_ROWS = 4;

	/**
	 * Constructor
	 *
	 * @param engine  The vaadin engine
	 * @param field   The field
	 */
	public MemoFieldController(final IVaadinEngine engine, final IField field) {
		super(engine, field);
	}

	

	@Override
	protected AbstractTextField createField() {
		final TextArea textArea = new TextArea();
		textArea.addStyleName("aq-memo");
		textArea.setRows(getNrOfRows());
		textArea.setColumns(getNrOfColumns());
		return textArea;
	}

	/**
	 * (overridable) by default 4
	 */
	protected int getNrOfRows() {
		return DEFAULT_NR_ROWS;
	}

	/**
	 * (overridable) by default 40
	 */
	protected int getNrOfColumns() {
		return DEFAULT_NR_COLUMNS;
	}
}
