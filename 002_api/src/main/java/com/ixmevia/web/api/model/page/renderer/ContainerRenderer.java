/*
 * Renders a generic container into a Container model. setContainerData holds the shared steps so
 * that subclasses such as PageRenderer can fill their own Container subtype.
 */
package com.ixmevia.web.api.model.page.renderer;

import com.ixmevia.interactions.composer.IContainer;
import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.web.api.model.page.element.Container;
import com.ixmevia.web.api.model.page.element.ElementModel;

public class ContainerRenderer extends CompositeRenderer {

	public ElementModel toModel(final IElement element, final IRendererContext context) {
		Container result = new Container();
		setContainerData(result, (IContainer) element, context);
		return result;
	}

	protected void setContainerData(Container model, IContainer container, IRendererContext context) {
		
		setModelData(model, container);
		setChildren(model, container, context);
		
		model.setDisplayName(RendererUtil.convertMultilingualText(container.getDisplayText(), context));
		
		// The content style is optional; when it is null, the model's content style is left unset.
		if (container.getContentStyle() != null) {
			model.setContentStyle(container.getContentStyle().getName());
		}
	}

}
