package com.ixmevia.web.ui.vaadin.controller.impl.generic;

import com.ixmevia.interactions.composer.model.FailedElement;
import com.ixmevia.interactions.foundation.exception.TraceTool;
import com.ixmevia.web.ui.vaadin.controller.impl.AbstractController;
import com.ixmevia.web.ui.vaadin.engine.IVaadinEngine;
import com.ixmevia.web.ui.vaadin.engine.VaadinEvent;
import com.vaadin.ui.Label;
import com.vaadin.ui.Panel;

/**
 * The controller of failed elements that displays them to let the user know
 * about the exception that occurred when it was fired
 */
public class FailedElementController extends AbstractController {

	/**
	 * Constructor
	 *
	 * @param engine  The vaadin engine
	 * @param element The element to display
	 */
	public FailedElementController(final IVaadinEngine engine, final FailedElement element) {
		super(engine, element);
	}

	/**
	 * Initialises the controller and builds the failed element
	 */
	public void init() {
		final FailedElement element = (FailedElement) getElement();
		// The message comes from the element's type name, its name and the localized message. The
		// stack trace of the cause is shown in full in a preformatted label.
		final String message = element.getType().getName() + " element \""
		        + element.getName() + "\" resulted in an error: "
                + element.getMessage().getValue(getCurrentLanguage().getCode());
        final Panel panel = new Panel(message);
        panel.addStyleName("aq-failed-element");
        final Label stacktraceText = new Label(new TraceTool(element.getCause()).asString(), Label.CONTENT_PREFORMATTED);
        stacktraceText.addStyleName("aq-stacktrace");
        panel.addComponent(stacktraceText);
        super.setComponent(panel);
	}

	/**
	 * fillEvent
	 * @param event
	 */
	public void fillEvent(VaadinEvent event) {

	}
}
