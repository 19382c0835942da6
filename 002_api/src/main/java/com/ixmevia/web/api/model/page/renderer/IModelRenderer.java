/*
 * Contract for turning one composer element into its API model, given a rendering context.
 */
package com.ixmevia.web.api.model.page.renderer;

import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.web.api.model.page.element.ElementModel;

public interface IModelRenderer {
	
	ElementModel toModel(IElement element, IRendererContext context);

}
