/*
 * Container of type "page" that also holds a list of messages. Equality requires the Container
 * fields, the children and the base fields to match, as well as an equal message list. The hash
 * adds the messages' hash.
 */
package com.ixmevia.web.api.model.page.element;

import com.ixmevia.interactions.foundation.utility.EqualsUtil;
import com.ixmevia.interactions.foundation.utility.HashUtil;

import java.util.ArrayList;
import java.util.List;

public class Page extends Container {
	
	private final List<Message> messages;

	public Page() {
		this.messages = new ArrayList<Message>();
	}
	
	@Override
	public String getType() {
		return "page";
	}

	public List<Message> getMessages() {
		return messages;
	}
	
	@Override
	public int hashCode() {
		return super.hashCode() + HashUtil.getHashCode(messages);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Page) {
			Page other = (Page)obj;
			return super.equals(obj) &&
					EqualsUtil.equals(messages, other.messages);
		}
		
		return false;
	}

}
