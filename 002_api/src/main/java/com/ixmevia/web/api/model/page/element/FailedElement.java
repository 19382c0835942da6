/*
 * Page-model element put where another could not be composed, carrying the failure's message and
 * stack trace as strings; getType reports "failedelement", and equality and hashing add both
 * strings to those of ElementModel.
 */
package com.ixmevia.web.api.model.page.element;

import com.ixmevia.interactions.foundation.utility.EqualsUtil;
import com.ixmevia.interactions.foundation.utility.HashUtil;

/**
 * Element standing in for one that could not be composed, with the message and the trace of its
 * cause.
 */
public class FailedElement extends ElementModel {

	private String message;
	private String stackTrace;

	@Override
	public String getType() {
		// This fixed string is the type the element reports, setting it apart from the "asset" and
		// "image" elements beside it.
		return "failedelement";
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getStackTrace() {
		return stackTrace;
	}

	public void setStackTrace(String stackTrace) {
		this.stackTrace = stackTrace;
	}

	@Override
	public int hashCode() {
		return super.hashCode() +
			HashUtil.getHashCode(message) +
			HashUtil.getHashCode(stackTrace);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof FailedElement) {
			FailedElement other = (FailedElement)obj;
			return super.equals(other) &&
					EqualsUtil.equals(this.message, other.message) &&
					EqualsUtil.equals(this.stackTrace, other.stackTrace);
		}

		return false;
	}

}
