/*
 * Element of type "textitem" that holds rich text as a list of TextItemNode trees, together with a
 * plainText string.
 */
package com.ixmevia.web.api.model.page.element;

import com.ixmevia.interactions.foundation.utility.EqualsUtil;
import com.ixmevia.interactions.foundation.utility.HashUtil;

import java.util.ArrayList;
import java.util.List;

public class TextItem extends ElementModel {

	private final List<TextItemNode> nodes;
	private String plainText;
	
	public TextItem() {
		super();
		
		// Created empty; nodes are appended through getNodes.
		this.nodes = new ArrayList<TextItemNode>();
	}

	@Override
	public String getType() {
		return "textitem";
	}

	public List<TextItemNode> getNodes() {
		return nodes;
	}

	public String getPlainText() {
		return plainText;
	}

	public void setPlainText(String plainText) {
		this.plainText = plainText;
	}
	
	/**
	 * Leaves out the base ElementModel hash, so items that differ only in key, name, styles or
	 * properties share a hash. equals still tells them apart through super.equals.
	 */
	@Override
	public int hashCode() {
		return HashUtil.getHashCode(plainText) + HashUtil.getHashCode(nodes);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof TextItem) {
			TextItem other = (TextItem)obj;
			return super.equals(obj) && 
					EqualsUtil.equals(plainText, other.plainText) && 			
					EqualsUtil.equals(nodes, other.nodes);
		}
		
		return false;
	}

}
