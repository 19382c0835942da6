/*
 * Base of the text item node tree; each subclass names its kind through getNodeType.
 */
package com.ixmevia.web.api.model.page.element;

public abstract class TextItemNode {

	public abstract String getNodeType();
	
}
