/*
 * Element of type "unknown" that carries only the base key, name, styles and properties.
 */
package com.ixmevia.web.api.model.page.element;

public class UnknownElement extends ElementModel {

	@Override
	public String getType() {
		return "unknown";
	}

}
