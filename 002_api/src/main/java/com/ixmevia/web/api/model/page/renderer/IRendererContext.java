/*
 * Context passed through rendering: it renders and registers nested elements and supplies the
 * language codes and value formatter.
 */
package com.ixmevia.web.api.model.page.renderer;

import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.foundation.IValueFormatter;
import com.ixmevia.web.api.model.page.element.ElementModel;

public interface IRendererContext {

	ElementModel render(IElement element);
	
	void registerElement(ElementModel element);
	
	String getLanguageCode();
	
	String getDefaultLanguageCode();
	
	IValueFormatter getValueFormatter();
}
