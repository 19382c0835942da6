package com.ixmevia.web.ui.vaadin.controller;

import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.web.ui.vaadin.engine.VaadinEvent;
import com.vaadin.ui.Component;

/**
 * An element controller is responsable for managing and command the
 * presentation of an element.
 * 
 */
public interface IController {

	/**
	 * Update the element controller with new element
	 * 
	 * @param contextualElement
	 *            new instance of the element
	 */
	public void update(IElement contextualElement);

	/**
	 * Return the current element
	 * 
	 * @return instance of the element
	 */
	public IElement getElement();

	/**
	 * Pull value from the view component.
	 * @param event
	 */
	public void fillEvent(VaadinEvent event);

	/**
	 * Set whether to handle or not messages components created by this controller
	 * @param value
	 */
	public void setHandleMessages(boolean value);

	/**
	 * Returns the component that represents the controller in the layout
	 */
	public Component getComponent();
	
	/**
	 * AbstractContentController compares names to decide whether an existing controller can be
	 * updated in place or has to be replaced.
	 */
	public String getName();
	
	/**
	 * Initializes the controller (called once after the constructor)
	 */
	public void init();
	
	/**
	 * Cleans up any resources held by the controller
	 */
	public void destroy();
}
