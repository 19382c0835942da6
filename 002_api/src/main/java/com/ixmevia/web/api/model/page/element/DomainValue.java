/*
 * Pairs the text a field shows for one allowed entry with the value submitted for it, both fixed
 * at construction; two entries are equal when EqualsUtil finds both pairs of strings equal.
 */
package com.ixmevia.web.api.model.page.element;

import com.ixmevia.interactions.foundation.utility.EqualsUtil;
import com.ixmevia.interactions.foundation.utility.HashUtil;

/**
 * Immutable domain entry of a field: the text to show and the value to submit.
 */
public class DomainValue {

	private final String displayValue;
	private final String value;

	public DomainValue(String displayValue, String value) {
		this.displayValue = displayValue;
		this.value = value;
	}

	public String getDisplayValue() {
		return displayValue;
	}

	public String getValue() {
		return value;
	}

	@Override
	public int hashCode() {
		// Sums the two hashes, so swapping display text and value gives the same hash while equals
		// still tells the two entries apart.
		return HashUtil.getHashCode(displayValue) +
			HashUtil.getHashCode(value);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof DomainValue) {
			DomainValue other = (DomainValue)obj;
			return EqualsUtil.equals(this.displayValue, other.displayValue) &&
					EqualsUtil.equals(this.value, other.value);
		}

		return false;
	}

}
