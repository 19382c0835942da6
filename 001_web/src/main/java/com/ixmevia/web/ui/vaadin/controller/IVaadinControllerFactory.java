package com.ixmevia.web.ui.vaadin.controller;

import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.web.ui.vaadin.engine.IVaadinEngine;

/**
 * Factory interface that creates controllers for an element.
 * 
 * @see IVaadinEngine
 */
public interface IVaadinControllerFactory {

	/**
	 * Returns the controller for a specific element. Each element requires its
	 * own controller.
	 * 
	 * @param element
	 *            A faces Element
	 * @return An implementation of an {@link IController}
	 */
	public IController getController(IVaadinEngine engine, IElement element);

}
