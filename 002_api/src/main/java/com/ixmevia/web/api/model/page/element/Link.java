/*
 * Link element of type "link" with display text, a text reference and a map of string parameters.
 * Equality and hashing add the text and the parameters to the base fields. textRef is neither
 * compared nor hashed, so links that differ only in it are equal.
 */
package com.ixmevia.web.api.model.page.element;

import com.ixmevia.interactions.foundation.utility.EqualsUtil;
import com.ixmevia.interactions.foundation.utility.HashUtil;

import java.util.HashMap;
import java.util.Map;

public class Link extends ElementModel {

	private String text;
	private String textRef;
	/**
	 * Created empty and returned live; callers put parameters through getParameters.
	 */
	private final Map<String, String> parameters;
	
	public Link() {
		super();
		
		this.parameters = new HashMap<String,String>();
	}

	@Override
	public String getType() {
		return "link";
	}
	
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
	
	public String getTextRef() {
		return textRef;
	}

	public void setTextRef(String textKey) {
		this.textRef = textKey;
	}

	public Map<String, String> getParameters() {
		return parameters;
	}

	@Override
	public int hashCode() {
		return super.hashCode() +
			HashUtil.getHashCode(text) +
			HashUtil.getHashCode(parameters);
	}

	@Override
	public boolean equals(Object obj) {
    	if (obj instanceof Link) {
    		Link other = (Link)obj;
    		return super.equals(other) &&
					EqualsUtil.equals(this.text, other.text) &&
					EqualsUtil.equals(this.parameters, other.parameters);
    	}
    	
    	return false;
    }

}
