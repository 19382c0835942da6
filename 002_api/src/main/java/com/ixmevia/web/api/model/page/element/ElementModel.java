/*
 * Root of the page element models. Every element has a key, a name, a list of presentation style
 * names and a free-form property map. Subclasses supply a type string and extend equals and
 * hashCode with their own fields. Both collections are created once and returned live, so callers
 * fill them through the getters.
 */
package com.ixmevia.web.api.model.page.element;

import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.foundation.utility.EqualsUtil;
import com.ixmevia.interactions.foundation.utility.HashUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ElementModel {

	private String key;
	private String name;
	private final List<String> presentationStyles;
	private final Map<String,Object> properties;

	public ElementModel() {
		this.presentationStyles = new ArrayList<String>();
		this.properties = new HashMap<String,Object>();
	}

	/**
	 * Fixed type label of each concrete subclass, such as "field" or "page".
	 */
	public abstract String getType();

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the presentationStyles list itself, not a copy.
	 */
	public List<String> getStyles() {
		return presentationStyles;
	}

	public Map<String,Object> getProperties() {
		return properties;
	}

	/**
	 * Only the key is checked. A null value is stored as given, since HashMap permits null values,
	 * and an existing key is overwritten.
	 */
	public void addProperty(String key, Object value) {
		if (StringUtil.isEmpty(key))
			throw new IllegalArgumentException("key must not be empty");

		this.properties.put(key, value);
	}

	/**
	 * Subclasses add their own fields' hashes to this sum. getType takes no part in the hash or in
	 * equals.
	 */
	@Override
	public int hashCode() {
		return HashUtil.getHashCode(key) +
			HashUtil.getHashCode(name) +
			HashUtil.getHashCode(presentationStyles) +
			HashUtil.getHashCode(properties);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ElementModel) {
			ElementModel other = (ElementModel)obj;
			return EqualsUtil.equals(this.key, other.key) &&
					EqualsUtil.equals(this.name, other.name) &&
					EqualsUtil.equals(this.presentationStyles, other.presentationStyles) &&
					EqualsUtil.equals(this.properties, other.properties);
		}

		return false;
	}
}
