/*
 * Pairs a message text with its MessageType severity, both fixed at construction; messages are
 * equal when EqualsUtil finds both the type and the text equal, and the hash is the sum of the two
 * hashes.
 */
package com.ixmevia.web.api.model.page.element;

import com.ixmevia.interactions.foundation.utility.EqualsUtil;
import com.ixmevia.interactions.foundation.utility.HashUtil;

/**
 * Immutable page or field message with its severity.
 */
public class Message {

	private final MessageType type;
	private final String text;

	public Message(MessageType type, String text) {
		this.type = type;
		this.text = text;
	}

	public MessageType getType() {
		return type;
	}

	public String getText() {
		return text;
	}

	@Override
	public int hashCode() {
		return HashUtil.getHashCode(type) +
			HashUtil.getHashCode(text);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Message) {
			Message other = (Message)obj;
			return EqualsUtil.equals(this.type, other.type) &&
					EqualsUtil.equals(this.text, other.text);
		}

		return false;
	}

}
