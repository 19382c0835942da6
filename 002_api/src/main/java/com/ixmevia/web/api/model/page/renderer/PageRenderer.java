/*
 * Renders a page as a Page model through the shared container steps, then appends the page's
 * generic errors as converted messages after the children have been rendered.
 */
package com.ixmevia.web.api.model.page.renderer;

import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.composer.IPage;
import com.ixmevia.web.api.model.page.element.ElementModel;
import com.ixmevia.web.api.model.page.element.Page;

public class PageRenderer extends ContainerRenderer {

	@Override
	public ElementModel toModel(final IElement element, final IRendererContext context) {
		IPage page = (IPage) element;
		
		Page result = new Page();
		
		setContainerData(result, page, context);
		
		//Add generic error messages, if there are any.
		result.getMessages().addAll(RendererUtil.convertMessages(page.getGenericErrors(), context));
		
		return result;
	}

}
