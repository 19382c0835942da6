/*
 * Renders a content item into a ContentItem model with the shared data, its visible children as
 * keys and, when present, the content style name; unlike ContainerRenderer it sets no display
 * name.
 */
package com.ixmevia.web.api.model.page.renderer;

import com.ixmevia.interactions.composer.IContentItem;
import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.web.api.model.page.element.ContentItem;
import com.ixmevia.web.api.model.page.element.ElementModel;

public class ContentItemRenderer  extends CompositeRenderer {

	public ElementModel toModel(final IElement element, final IRendererContext context) {
		IContentItem contentItem = (IContentItem) element;
		ContentItem result = new ContentItem();
		setModelData(result, element);
		setChildren(result, contentItem, context);
		
		if (contentItem.getContentStyle() != null) {
			result.setContentStyle(contentItem.getContentStyle().getName());
		}
		
		return result;
	}
}
