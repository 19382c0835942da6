/*
 * Describes one validation rule on a field: whether it blocks, its type name, a message and a
 * parameter map. All four values are fixed at construction and take part in both equals and
 * hashCode.
 */
package com.ixmevia.web.api.model.page.element;

import com.ixmevia.interactions.foundation.utility.EqualsUtil;
import com.ixmevia.interactions.foundation.utility.HashUtil;

import java.util.Map;

public class FieldValidation {

	private final boolean blocking;
	private final String type;
	private final String message;
	/**
	 * Stored as given, without copying. Later changes the caller makes to that map show up here
	 * and alter equality and the hash.
	 */
	private final Map<String,String> parameters;
	
	/**
	 * No argument is checked, so any of them may be null.
	 */
	public FieldValidation(boolean blocking, String type, String message, Map<String, String> parameters) {
		this.blocking = blocking;
		this.type = type;
		this.message = message;
		this.parameters = parameters;
	}

	public boolean isBlocking() {
		return blocking;
	}

	public String getType() {
		return type;
	}

	public String getMessage() {
		return message;
	}

	public Map<String,String> getParameters() {
		return parameters;
	}
	
	@Override
	public int hashCode() {
		return HashUtil.getHashCode(blocking) +
			HashUtil.getHashCode(type) +
			HashUtil.getHashCode(message) +
			HashUtil.getHashCode(parameters);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof FieldValidation) {
			FieldValidation other = (FieldValidation)obj;
			return EqualsUtil.equals(this.blocking, other.blocking) &&
					EqualsUtil.equals(this.type, other.type) &&
					EqualsUtil.equals(this.message, other.message) &&
					EqualsUtil.equals(this.parameters, other.parameters);
		}
		
		return false;
	}

}
