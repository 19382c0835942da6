/*
 * Base for elements that hold other elements; it refers to each child by a string id, kept in
 * insertion order, rather than by object.
 */
package com.ixmevia.web.api.model.page.element;

import com.ixmevia.interactions.foundation.utility.EqualsUtil;
import com.ixmevia.interactions.foundation.utility.HashUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class CompositeModel extends ElementModel {
	
	/**
	 * Final and created empty. getChildren returns this live list, so callers may add through it
	 * as well as through addChild. Duplicate ids are not rejected.
	 */
	private final List<String> children;
	
	public CompositeModel() {
		this.children = new ArrayList<String>();
	}

	public List<String> getChildren() {
		return children;
	}

	public void addChild(String childId) {
		children.add(childId);
	}
	
	@Override
	public int hashCode() {
		return super.hashCode() +
			HashUtil.getHashCode(children);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof CompositeModel) {
			CompositeModel other = (CompositeModel)obj;
			return super.equals(obj) && EqualsUtil.equals(this.children, other.children);
		}
		
		return false;
	}
	
}
