/*
 * Renders an image into an Image model holding its type value and, where known, its height and
 * width as integers.
 */
package com.ixmevia.web.api.model.page.renderer;

import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.composer.IImage;
import com.ixmevia.web.api.model.page.element.ElementModel;
import com.ixmevia.web.api.model.page.element.Image;

public class ImageRenderer extends ModelRenderer {

	public ElementModel toModel(final IElement element, final IRendererContext context) {
		IImage image = (IImage) element;
		
		Image result = new Image();
		setModelData(result, element);
		
		result.setImageType(image.getImageType().getValue());
		
		// A null or unknown dimension leaves that size unset on the model rather than writing any
		// placeholder number.
		if (image.getHeight() != null && ! image.getHeight().isUnknown()) {
			result.setHeigth(image.getHeight().integerValue());
		}
		if (image.getWidth() != null && ! image.getWidth().isUnknown()) {
			result.setWidth(image.getWidth().integerValue());
		}
		
		return result;
	}
}
