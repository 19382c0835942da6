/*
 * Rewrites a flat element list so that each run of consecutive buttons, either IButton or hidden
 * button elements, that is not already inside a button container is grouped into one Container
 * with a fixed content style. Other elements keep their relative order. A run of just one button
 * is put back as that button's duplicate instead of a container. Each container gets a runtime key
 * built from the button parent's key, "BC" and the list index of the run's first button.
 */
package com.ixmevia.web.ui.vaadin.controller.impl;

import com.ixmevia.interactions.composer.ElementType;
import com.ixmevia.interactions.composer.IButton;
import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.composer.RuntimeKey;
import com.ixmevia.interactions.composer.model.Container;
import com.ixmevia.interactions.composer.model.ContentStyle;
import com.ixmevia.interactions.composer.model.HiddenElement;
import com.ixmevia.interactions.composer.model.RuntimeKeyGenerator;
import com.ixmevia.interactions.foundation.exception.AppException;
import com.ixmevia.interactions.foundation.utility.EqualsUtil;

import java.util.ArrayList;
import java.util.List;

public class ButtonWrapper {

	private static final String CONTENT_STYLE = "aq-button-container";

	/**
	 * Groups consecutive buttons into a button container.
	 */
	public List<IElement> wrapButtons(List<IElement> elements) {
		List<IElement> newElements = new ArrayList<IElement>();
		Container buttonContainer = null;
		int index = 0;
		for (IElement element : elements) {
			// For [text, btn, btn, text] the result is [text, container, text], with the container
			// keyed "<parentKey>BC1".
			if (isButton(element) && !parentIsButtonContainer(element)) {
				if (buttonContainer == null) {
					buttonContainer = createButtonContainer(index, element);
				}
				// Duplicates are stored, so even a single-button run returns a copy in place of
				// the original element.
				buttonContainer.addElement(element.duplicate());
			} else {
				if (buttonContainer != null) {
					addButtonContainer(newElements, buttonContainer);
					buttonContainer = null;
				}
				newElements.add(element);
			}
			// Counts every element, so the index used in the key is the position in the input
			// list, not among buttons.
			index++;
		}

		// Flushes a run that ends the list.
		if (buttonContainer != null) {
			addButtonContainer(newElements, buttonContainer);
		}

		return newElements;
	}




	/**
	 * Adds the container, or its only button when it holds a single one.
	 */
	private static void addButtonContainer(List<IElement> newElements, Container buttonContainer) {
		// A container holding one button is unwrapped to that button.
		if (buttonContainer.getElementCount() > 1)
			newElements.add(buttonContainer);
		else {
			newElements.add(buttonContainer.getElement(0));
		}
	}




	private static boolean parentIsButtonContainer(IElement element) {
		// Buttons whose parent already has the button-container style are left as they are, so
		// wrapping twice does not nest containers.
		return element.getParent() != null
				&& EqualsUtil.equals(element.getParent().getContentStyle(), ContentStyle.valueOf(CONTENT_STYLE));
	}




	private static Container createButtonContainer(int index, IElement element) {
		// The container's name is the style string followed by the first button's name.
		Container buttonContainer = new Container(CONTENT_STYLE + element.getName());
		buttonContainer.setContentStyle(ContentStyle.valueOf(CONTENT_STYLE));
		try {
			String keyString = "";
			// Without a parent key the runtime key is just "BC" plus the index.
			if (element.getParent() != null && element.getParent().getRuntimeKey() != null)
				keyString = element.getParent().getRuntimeKey().getKeyString();
			RuntimeKey runtimeKey = new RuntimeKey(keyString + "BC" + index);
			buttonContainer.accept(new RuntimeKeyGenerator(runtimeKey));
		} catch (AppException e) {
			e.printStackTrace();
		}
		return buttonContainer;
	}




	private static boolean isButton(IElement element) {
		return element instanceof IButton || (element instanceof HiddenElement && ((HiddenElement) element).getType().equals(ElementType.BUTTON));
	}

}
