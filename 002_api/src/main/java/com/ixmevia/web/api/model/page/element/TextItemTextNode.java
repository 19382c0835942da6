/*
 * Leaf node of type "text" that holds one fixed string, and that string alone decides equality and
 * the hash.
 */
package com.ixmevia.web.api.model.page.element;

import com.ixmevia.interactions.foundation.utility.EqualsUtil;
import com.ixmevia.interactions.foundation.utility.HashUtil;

public class TextItemTextNode extends TextItemNode {
	
	/**
	 * Set once in the constructor; null is accepted.
	 */
	private final String text;
	
	public TextItemTextNode(String text) {
		this.text = text;
	}

	@Override
	public String getNodeType() {
		return "text";
	}

	public String getText() {
		return text;
	}
	
	@Override
	public int hashCode() {
		return HashUtil.getHashCode(text);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof TextItemTextNode) {
			TextItemTextNode other = (TextItemTextNode)obj;
			return EqualsUtil.equals(text, other.text);
		}
		
		return false;
	}

}
