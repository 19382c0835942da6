/*
 * Base for every renderer here, providing setModelData to copy the data all models share and
 * process to render and register a nested element.
 */
package com.ixmevia.web.api.model.page.renderer;

import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.composer.model.IRendererProperty;
import com.ixmevia.interactions.composer.model.PresentationStyle;
import com.ixmevia.web.api.model.page.element.ElementModel;

public abstract class ModelRenderer implements IModelRenderer {

	
	protected static void setModelData(ElementModel model, IElement element) {
		model.setName(element.getName());
		
		// Without a runtime key the model key stays unset; composite parents and links refer to
		// nested models only through this key.
		if (element.getRuntimeKey() != null) {
			model.setKey(element.getRuntimeKey().getKeyString());
		}
		PresentationStyle[] styles = element.getPresentationStyles();
		if (styles != null) {
			for (int i = 0; i < styles.length; i++) {
				model.getStyles().add(styles[i].getName());
			}
		}
		
		String[] propertyKeys = element.getPropertyKeys();
		
		if (propertyKeys != null && propertyKeys.length > 0) {			
			for (int i = 0; i < propertyKeys.length; i++) {				
				String key = propertyKeys[i];
				Object value = element.getProperty(key);
				// Only properties whose value is an IRendererProperty are exported, as their
				// getValue(); any other property value is skipped.
				if (value instanceof IRendererProperty) {
					model.getProperties().put(key, ((IRendererProperty)value).getValue());
				}
			} 
		}
	}
	
	protected ElementModel process(IElement element, IRendererContext context) {
		// Registering right after rendering lets the context hold the full nested model while the
		// parent keeps only its key.
		ElementModel result = context.render(element);
		context.registerElement(result);
		
		return result;
	}
	
}
