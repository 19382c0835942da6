/*
 * Renders a link into a Link model with either inline text or a reference to a separately rendered
 * text item, plus its parameters converted to display strings.
 */
package com.ixmevia.web.api.model.page.renderer;

import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.framework.container.link.Link;
import com.ixmevia.web.api.model.page.element.ElementModel;

public class LinkRenderer extends ModelRenderer {

	public ElementModel toModel(final IElement element, final IRendererContext context) {
		Link link = (Link) element;
		
		com.ixmevia.web.api.model.page.element.Link result = new com.ixmevia.web.api.model.page.element.Link();
		setModelData(result, element);
		
		// Inline text takes precedence; only when it is null is the text item rendered and
		// registered through process and its key stored, so getTextItem must then be non-null.
		if (link.getText() != null) {
			result.setText(RendererUtil.convertMultilingualText(link.getText(), context));
		} else {
			result.setTextRef(process(link.getTextItem(), context).getKey());
		}
		
		for (String key : link.getParameterKeys()) {
			result.getParameters().put(key, RendererUtil.convertDisplayValue(link.getParameterValue(key), context));
		}

		return result;
	}
	
}
