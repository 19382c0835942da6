/*
 * Builds the API breadcrumb model from a framework BreadCrumb container, adding properties for the
 * flow name, the current and passed flags, and the button caption in the context's language code.
 */
package com.ixmevia.web.api.model.page.renderer;

import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.foundation.types.BooleanValue;
import com.ixmevia.interactions.framework.container.breadcrumb.model.BreadCrumb;
import com.ixmevia.web.api.model.page.element.ElementModel;

public class BreadCrumbRenderer extends ContainerRenderer {

	@Override
	public ElementModel toModel(final IElement element, final IRendererContext context) {
		
		BreadCrumb breadCrumb = (BreadCrumb) element;
		
		com.ixmevia.web.api.model.page.element.BreadCrumb result = new com.ixmevia.web.api.model.page.element.BreadCrumb();
		
		// Only setModelData and setChildren are called, not setContainerData, so this model gets
		// no display name or content style.
		setModelData(result, breadCrumb);
		setChildren(result, breadCrumb, context);

		result.addProperty("flowName", breadCrumb.getFlowName());		
		result.addProperty("isCurrent", BooleanValue.valueOf(breadCrumb.isCurrent()).booleanValue());
		result.addProperty("isPassed", BooleanValue.valueOf(breadCrumb.isPassed()).booleanValue());
		// The caption is read directly with the language code, so getButton() and its caption must
		// both be non-null here.
		result.addProperty("displayName", breadCrumb.getButton().getCaption().getValue(context.getLanguageCode()));
		
		return result;
	}

	
	
}
