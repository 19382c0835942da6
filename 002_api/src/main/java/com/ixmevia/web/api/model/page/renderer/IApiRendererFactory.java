package com.ixmevia.web.api.model.page.renderer;

import com.ixmevia.interactions.composer.IElement;

/**
 * Maps an element to a renderer.
 */
public interface IApiRendererFactory {
	
	/**
	 * Returns a model renderer for the given element or null
	 * @param element the element that needs to be rendered
	 * @return the renderer for the given element or null
	 */
	IModelRenderer getRenderer(IElement element);

}
