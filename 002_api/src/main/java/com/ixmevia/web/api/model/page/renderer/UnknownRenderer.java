/*
 * Turns any element into an UnknownElement holding only what setModelData sets from it, with no
 * type-specific content.
 */
package com.ixmevia.web.api.model.page.renderer;

import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.web.api.model.page.element.ElementModel;
import com.ixmevia.web.api.model.page.element.UnknownElement;

public class UnknownRenderer extends ModelRenderer {

	/**
	 * @see com.ixmevia.web.api.model.page.renderer.ModelRenderer#toModel(com.ixmevia.interactions.composer.IElement,
	 *      com.ixmevia.web.api.model.page.renderer.IRendererContext)
	 */
	@Override
	public ElementModel toModel(IElement element, IRendererContext context) {
		UnknownElement result;

		// There is no cast or type check, so every element type is accepted.
		result = new UnknownElement();
		this.setModelData(result, element);

		return result;
	}

}
