/*
 * Node of type "value" with a list of value strings that starts empty and is filled through
 * getValues. Equality and the hash depend only on that list.
 */
package com.ixmevia.web.api.model.page.element;

import com.ixmevia.interactions.foundation.utility.EqualsUtil;
import com.ixmevia.interactions.foundation.utility.HashUtil;

import java.util.ArrayList;
import java.util.List;

public class TextItemValueNode extends TextItemNode {
	
	/**
	 * Returned live by getValues; there is no setter.
	 */
	private final List<String> values;
	
	public TextItemValueNode() {
		this.values = new ArrayList<String>();
	}

	@Override
	public String getNodeType() {
		return "value";
	}

	public List<String> getValues() {
		return values;
	}
	
	@Override
	public int hashCode() {
		return HashUtil.getHashCode(values);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof TextItemValueNode) {
			TextItemValueNode other = (TextItemValueNode)obj;
			return EqualsUtil.equals(values, other.values);
		}
		
		return false;
	}

}
