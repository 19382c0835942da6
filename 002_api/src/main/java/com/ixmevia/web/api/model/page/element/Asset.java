/*
 * Page-model element for a piece of text and the content type it is written in; getType reports
 * "asset", and equality and hashing extend those of ElementModel with the format and text.
 */
package com.ixmevia.web.api.model.page.element;

import com.ixmevia.interactions.foundation.utility.EqualsUtil;
import com.ixmevia.interactions.foundation.utility.HashUtil;

/**
 * Element holding a piece of text with its format (content type).
 */
public class Asset extends ElementModel {

	private String format;
	private String text;

	@Override
	public String getType() {
		return "asset";
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public int hashCode() {
		return super.hashCode() +
			HashUtil.getHashCode(format) +
			HashUtil.getHashCode(text);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Asset) {
			Asset other = (Asset)obj;
			// The inherited check runs first and, through &&, skips the field checks once it
			// fails.
			return super.equals(other) &&
					EqualsUtil.equals(this.format, other.format) &&
					EqualsUtil.equals(this.text, other.text);
		}

		return false;
	}

}
