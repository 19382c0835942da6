/*
 * Lays out one form field as a row: a question label, the input component built by a separate
 * input controller, a required marker, an optional explain icon whose tooltip is the explain text,
 * and the messages layout. init builds these parts in that order and turns off message display in
 * the input controller, because the row shows the messages itself. update refreshes the question
 * text, explain text and required marker in place, then passes the element on to the input
 * controller. fillEvent delegates entirely to the input controller.
 */
package com.ixmevia.web.ui.vaadin.controller.impl.generic;

import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.composer.IField;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.web.ui.vaadin.component.HorizontalCssLayout;
import com.ixmevia.web.ui.vaadin.controller.IController;
import com.ixmevia.web.ui.vaadin.controller.impl.AbstractController;
import com.ixmevia.web.ui.vaadin.engine.IVaadinEngine;
import com.ixmevia.web.ui.vaadin.engine.VaadinEvent;
import com.vaadin.terminal.ThemeResource;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Component;
import com.vaadin.ui.Embedded;
import com.vaadin.ui.Label;

import java.util.Iterator;

/**
 * The controller of fields
 */
public class FieldController extends AbstractController {

	/**
	 * This controller owns the actual input component; the row wraps it and forwards init, update
	 * and fillEvent to it.
	 */
	private final IController inputController;

	private AbstractLayout layout;
	private Embedded explainText;
	private Label requiredLabel;

	/**
	 * @param engine		 the engine
	 * @param element		 the element
	 * @param inputController the controller of the input component
	 */
	public FieldController(final IVaadinEngine engine, final IField element, final IController inputController) {
		super(engine, element);
		this.inputController = inputController;
	}

	/**
	 * Initialises the controller and builds the field
	 */
	public void init() {
		final IField field = (IField) super.getElement();

		layout = createFieldLayout();

		// The input controller must be initialised before getComponent is asked for its component.
		inputController.init();
		// Message display is turned off in the input controller because this row appends its own
		// messages layout at the end.
		inputController.setHandleMessages(false);
		renderQuestionText(field, layout);
		final Component inputComponent = inputController.getComponent();
		inputComponent.setSizeUndefined();
		layout.addComponent(inputComponent);
		inputComponent.addStyleName("aq-answer");

		renderRequired(field, layout);

		renderExplainText(field, layout);

		// adds the messages layout
		layout.addComponent(getMessagesLayout());

		super.setComponent(layout);
	}

	protected IController getInputController() {
		return inputController;
	}

	@Override
	public String getName() {
		// Combines both names, e.g. this class's name, then "-", then the input controller's name.
		// The same wrapper around different inputs therefore gets different names.
		return this.getClass().getName() + "-" + inputController.getName();
	}
	
	protected AbstractLayout createFieldLayout() {
		HorizontalCssLayout layout = new HorizontalCssLayout();
		layout.setWidth("100%");
		layout.addStyleName("aq-field");
		return layout;
	}

	protected void renderQuestionText(IField field, AbstractLayout layout) {	    
        final Label label;
        // If there is no question text, or no text for the current language, the label gets a
        // non-breaking space as XHTML, so it is never empty.
        if (field.getQuestionText()!= null && field.getQuestionText().getValue(getCurrentLanguage().getCode()) != null) {
               label= new Label(field.getQuestionText().getValue(getCurrentLanguage().getCode()));
        } else{
               label= new Label("&nbsp;", Label.CONTENT_XHTML);
        }   
        label.setSizeUndefined();     
        label.addStyleName("aq-question");
        // Looks for an earlier question label by its style name. On update that label is replaced
        // in place and keeps its position; on init there is none, so the label is added.
        Iterator<Component> componentIterator = layout.getComponentIterator();
        Component replace = null;
        while (componentIterator.hasNext()) {
        	Component component = componentIterator.next();
        	if (component instanceof Label && component.getStyleName().contains("aq-question")) {
        		replace = component;
        	}
        }
        if (replace != null) {
        	layout.replaceComponent(replace, label);
        } else {
        	layout.addComponent(label);
        }
	}

	protected void renderRequired(IField field, AbstractLayout layout) {
		// creates the required marker
		requiredLabel = new Label("*", Label.CONTENT_XHTML);
		requiredLabel.addStyleName("aq-required");
		requiredLabel.setSizeUndefined();

		// shows it only when the field is required and editable
		updateRequired(field);

		layout.addComponent(requiredLabel);
	}

	private void updateRequired(IField field) {
		// The marker shows only when the field is required and not read-only. update calls this
		// again, so requiredLabel must already have been created by renderRequired during init.
		requiredLabel.setVisible(!field.isReadonly() && field.isRequired());
	}

	protected Label getRequiredLabel() {
		return requiredLabel;
	}

	protected void renderExplainText(IField field, AbstractLayout layout) {
		// Missing explain text, or empty text for the current language, changes nothing, so an
		// existing icon keeps its earlier tooltip.
		if (field.getExplainText() == null) {
			return;
		}
		final String text = field.getExplainText().getValue(getCurrentLanguage().getCode());
		if (StringUtil.isEmpty(text)) {
			return;
		}
		// The icon is created only once; after that only its description is changed, and only when
		// the text differs. An icon first created during update is appended after the messages
		// layout.
		if (explainText != null) {
			if (explainText.getDescription().equals(text)) {
				return;
			}
			explainText.setDescription(text);
			return;
		}
		final ThemeResource themeResource = new ThemeResource(
				"img/explain.png");
		explainText = new Embedded();
		explainText.setSource(themeResource);
		explainText.setDescription(text);
		explainText.addStyleName("aq-explain");
		explainText.setWidth("12px");
		explainText.setHeight("12px");
		layout.addComponent(explainText);
	}

	@Override
	public void update(final IElement element) {
		// update calls the same render methods as init and relies on their replace-or-update
		// logic, so repeated updates add no duplicate components.
		renderQuestionText((IField) element, layout);
		renderExplainText((IField)element, layout);
		updateRequired((IField) element);
		inputController.update(element);
		super.update(element);
	}

	/**
	 * fillEvent
	 * @param event
	 */
	public void fillEvent(VaadinEvent event) {
		inputController.fillEvent(event);
	}
}
