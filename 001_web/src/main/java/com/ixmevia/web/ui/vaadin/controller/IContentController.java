package com.ixmevia.web.ui.vaadin.controller;

import com.ixmevia.interactions.composer.IElement;
import com.vaadin.ui.AbstractLayout;

import java.util.Collection;
import java.util.List;

/**
 * A controller that can contain other controllers.
 * 
 */
public interface IContentController extends IController {

	/**
	 * Returns the {@link AbstractLayout} that is used as the container of the child
	 * Vaadin components.
	 */
	AbstractLayout getChildrenLayout();

	/**
	 * Returns the child elements. The order of the elements is expected to match the
	 * order of their respective children controllers in the layout.
	 */
	List<IElement> getChildrenElements();

	/**
	 * Returns the child {@link IController}s.
	 */
	Collection<IController> getChildren();

	/**
	 * Initializes the controller (called once after the constructor)
	 */
	public void init();

}
