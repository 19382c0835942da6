/*
 * Node of type "style" that applies one presentation style name to an ordered list of child nodes.
 * Those children may themselves be style nodes, so text items form a tree. Equality and hashing
 * depend on the style and the child list.
 */
package com.ixmevia.web.api.model.page.element;

import com.ixmevia.interactions.foundation.utility.EqualsUtil;
import com.ixmevia.interactions.foundation.utility.HashUtil;

import java.util.ArrayList;
import java.util.List;

public class TextItemStyleNode extends TextItemNode {
	
	private final String presentationStyle;
	/**
	 * Created empty and returned live; children are appended through getNodes.
	 */
	private final List<TextItemNode> nodes;
	
	public TextItemStyleNode(String presentationStyle) {
		this.presentationStyle = presentationStyle;
		this.nodes = new ArrayList<TextItemNode>();
	}
	
	@Override
	public String getNodeType() {
		return "style";
	}

	public String getPresentationStyle() {
		return presentationStyle;
	}

	public List<TextItemNode> getNodes() {
		return nodes;
	}

	@Override
	public int hashCode() {
		return HashUtil.getHashCode(presentationStyle) + HashUtil.getHashCode(nodes);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof TextItemStyleNode) {
			TextItemStyleNode other = (TextItemStyleNode)obj;
			return EqualsUtil.equals(presentationStyle, other.presentationStyle) && 
				EqualsUtil.equals(nodes, other.nodes);
		}
		
		return false;
	}

}
