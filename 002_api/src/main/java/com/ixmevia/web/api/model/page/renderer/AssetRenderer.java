/*
 * Converts an asset element into an Asset model with the shared name, key, styles and properties,
 * its content type as the format, and its text converted through RendererUtil for the context.
 */
package com.ixmevia.web.api.model.page.renderer;

import com.ixmevia.interactions.composer.IAsset;
import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.web.api.model.page.element.Asset;
import com.ixmevia.web.api.model.page.element.ElementModel;

public class AssetRenderer extends ModelRenderer {

	public ElementModel toModel(final IElement element, final IRendererContext context) {
		IAsset asset = (IAsset) element;
		Asset result = new Asset();
		setModelData(result, element);
		
		result.setFormat(asset.getContentType());
		
		result.setText(RendererUtil.convertMultilingualText(asset.getText(), context));
		
		return result;
	}

}
