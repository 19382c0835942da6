/*
 * Turns a failed element into an error model that carries the converted message and the trace text
 * of the failure's cause.
 */
package com.ixmevia.web.api.model.page.renderer;

import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.composer.model.FailedElement;
import com.ixmevia.interactions.foundation.exception.TraceTool;
import com.ixmevia.web.api.model.page.element.ElementModel;

public class FailedElementRenderer extends ModelRenderer {

	public ElementModel toModel(final IElement element, final IRendererContext context) {
		FailedElement failedElement = (FailedElement) element;
		com.ixmevia.web.api.model.page.element.FailedElement result = new com.ixmevia.web.api.model.page.element.FailedElement();
		setModelData(result, element);
		
		result.setMessage(RendererUtil.convertMultilingualText(failedElement.getMessage(), context));
		// TraceTool writes the cause's trace into the buffer; the 256 only sets the buffer's
		// starting capacity, and it grows as needed before the string becomes the model's stack
		// trace.
		TraceTool traceTool = new TraceTool(failedElement.getCause());
		StringBuffer sb = new StringBuffer(256);
		traceTool.appendTrace(sb);
		result.setStackTrace(sb.toString());
		
		return result;
	}
	
}
