/*
 * Maps a button element to a Button model with the shared data, the converted caption, a disabled
 * flag taken from the button's readonly state, and its refresh flag.
 */
package com.ixmevia.web.api.model.page.renderer;

import com.ixmevia.interactions.composer.IButton;
import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.web.api.model.page.element.Button;
import com.ixmevia.web.api.model.page.element.ElementModel;

public class ButtonRenderer extends ModelRenderer {

	public ElementModel toModel(final IElement element, final IRendererContext context) {
		IButton button = (IButton) element;
		Button result = new Button();
		setModelData(result, element);
		
		result.setCaption(RendererUtil.convertMultilingualText(button.getCaption(), context));

		result.setDisabled(button.isReadonly());
		result.setRefresh(button.isRefresh());

		return result;
	}

}
