/*
 * Chains several renderer factories and asks them in list order for a renderer, returning the
 * first non-null answer, or null when every factory declines or the list is empty.
 */
package com.ixmevia.web.api.model.page.renderer;

import com.ixmevia.interactions.composer.IElement;

import java.util.ArrayList;
import java.util.List;

public class CompositeApiRendererFactory implements IApiRendererFactory {
	private final List<IApiRendererFactory> factories;

	public CompositeApiRendererFactory() {
		factories = new ArrayList<IApiRendererFactory>();
	}

	public CompositeApiRendererFactory(List<IApiRendererFactory> factories) {
		if (factories == null) {
			throw new IllegalArgumentException("factories is mandatory");
		}
		// The given list is kept, not copied, so addFactory appends to the caller's list and later
		// changes the caller makes are seen here.
		this.factories = factories;
	}

	public IModelRenderer getRenderer(final IElement element) {
		for (IApiRendererFactory factory : factories) {
			IModelRenderer renderer = factory.getRenderer(element);
			if (renderer != null) {
				return renderer;
			}
		}
		return null;
	}
	
	public void addFactory(IApiRendererFactory factory) {
		if (factory == null) {
			throw new IllegalArgumentException("factory is mandatory");
		}
		factories.add(factory);
	}

}
