/*
 * Gives composite renderers setChildren, which renders each visible child through process and
 * stores only that child's key in the parent model; hidden children are skipped entirely.
 */
package com.ixmevia.web.api.model.page.renderer;

import com.ixmevia.interactions.composer.ICompositeElement;
import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.web.api.model.page.element.CompositeModel;

public abstract class CompositeRenderer extends ModelRenderer {
	
	protected void setChildren(CompositeModel model, ICompositeElement element, IRendererContext context) {
		for (IElement childElement : element.getElements()) {
			if (childElement.isVisible()) {
				model.getChildren().add(process(childElement, context).getKey());
			}
		}
	}
}
