/*
 * Shows an image served by the session's image API for the image's name, sized in pixels from the
 * image's height and width. init builds the embedded component with that URL and applies the size.
 * update reapplies only the size, so the URL stays the one built in init. currentHeight and
 * currentWidth hold the last applied values, so sizes that have not changed are not set again.
 */
package com.ixmevia.web.ui.vaadin.controller.impl.generic;

import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.composer.IImage;
import com.ixmevia.interactions.foundation.types.IntegerValue;
import com.ixmevia.interactions.foundation.utility.EqualsUtil;
import com.ixmevia.web.ui.vaadin.controller.impl.AbstractController;
import com.ixmevia.web.ui.vaadin.engine.IVaadinEngine;
import com.ixmevia.web.ui.vaadin.engine.VaadinEvent;
import com.vaadin.terminal.ExternalResource;
import com.vaadin.terminal.Resource;
import com.vaadin.ui.Embedded;

/**
 * Image controller
 */
public class ImageController extends AbstractController {

	private Embedded imageComponent;
	/**
	 * The last height and width applied; each stays null until a known value has been applied.
	 */
	private IntegerValue currentHeight;
	private IntegerValue currentWidth;

	/**
	 * Constructor
	 * @param engine the vaadinengine
	 * @param image the image
	 */
	public ImageController(final IVaadinEngine engine, final IImage image) {
		super(engine, image);
	}

	/**
	 * Initialises the controller and creates the resource
	 */
	public void init() {
		final IImage image = (IImage) getElement();

		final Resource resource = createResource(image);
		
		imageComponent = new Embedded(null, resource);
		imageComponent.setType(Embedded.TYPE_IMAGE);
		imageComponent.addStyleName("aq-image");
		updateImage(image);
		
		super.setComponent(imageComponent);
	}

	private Resource createResource(IImage image) {
		// The session API's image of the current page; the current time as id gives a new URL each
		// time init runs.
		return new ExternalResource(getEngine().getContext().getUrlBuilder()
									.createUrl(
										String.format("server/session/%s/api/image/%s?id=%s", getEngine().getContext().getSessionId(),
												image.getName(), System.currentTimeMillis())));
	}

	@Override
	public void update(final IElement element) {
		updateImage((IImage)element);
		super.update(element);
	}
	
	protected void updateImage(IImage image) {
		// Each dimension is set only when its value is known and differs from the last one
		// applied. A null or unknown value keeps the previous size, e.g. a height that changes
		// from 100 to unknown stays at 100 pixels.
		if (image.getHeight() != null && !image.getHeight().isUnknown() && !EqualsUtil.equals(currentHeight, image.getHeight())) {
			imageComponent.setHeight(image.getHeight().longValue(), Embedded.UNITS_PIXELS);
			currentHeight = image.getHeight();
		}
		if (image.getWidth() != null && !image.getWidth().isUnknown() && !EqualsUtil.equals(currentWidth, image.getWidth())) {
			imageComponent.setWidth(image.getWidth().longValue(), Embedded.UNITS_PIXELS);
			currentWidth = image.getWidth();
		}
	}

    public void fillEvent(VaadinEvent event) {
        
    }
}
