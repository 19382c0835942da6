/*
 * Converts a composer text item into a web TextItem that carries both a flattened plain text and a
 * tree of nodes mirroring the text's structure for the request language. convert maps text, style
 * and value nodes one to one and recurses through style nodes.
 */
package com.ixmevia.web.api.model.page.renderer;

import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.composer.ITextItem;
import com.ixmevia.interactions.composer.model.TextElement;
import com.ixmevia.interactions.composer.model.TextItemConverter;
import com.ixmevia.interactions.composer.model.TextNode;
import com.ixmevia.interactions.composer.model.TextStyleNode;
import com.ixmevia.interactions.composer.model.TextValueNode;
import com.ixmevia.interactions.foundation.IListValue;
import com.ixmevia.interactions.foundation.exception.InvalidArgumentException;
import com.ixmevia.web.api.model.page.element.ElementModel;
import com.ixmevia.web.api.model.page.element.TextItem;
import com.ixmevia.web.api.model.page.element.TextItemNode;
import com.ixmevia.web.api.model.page.element.TextItemStyleNode;
import com.ixmevia.web.api.model.page.element.TextItemTextNode;
import com.ixmevia.web.api.model.page.element.TextItemValueNode;

public class TextItemRenderer extends ModelRenderer {

	/**
	 * @see com.ixmevia.web.api.model.page.renderer.ModelRenderer#toModel(com.ixmevia.interactions.composer.IElement,
	 *      com.ixmevia.web.api.model.page.renderer.IRendererContext)
	 */
	@Override
	public ElementModel toModel(IElement element, IRendererContext context) {
		ITextItem textItem;
		TextItem result;
		String plainText;
		TextElement[] nodes;

		// The element must be an ITextItem; any other type fails here with ClassCastException.
		textItem = (ITextItem) element;

		result = new TextItem();
		this.setModelData(result, element);

		// The plain text is built by passing the default language code to the converter and is
		// then read in the request language.
		plainText = TextItemConverter.toText(context.getDefaultLanguageCode(), textItem, context.getValueFormatter()).getValue(context.getLanguageCode());
		result.setPlainText(plainText);

		nodes = textItem.getNodes(context.getLanguageCode());
		for (int i = 0; i < nodes.length; i++) {
			result.getNodes().add(convert(nodes[i], context));
		}

		return result;
	}

	private TextItemNode convert(TextElement node, IRendererContext context) {
		TextItemNode result;

		if ((Object) node instanceof TextNode) {
			result = new TextItemTextNode(((TextNode) (Object) node).getText());
		} else if ((Object) node instanceof TextStyleNode) {
			TextStyleNode styleNode;
			TextElement[] children;

			styleNode = (TextStyleNode) (Object) node;

			// A style node keeps only its style name and its children for the request language,
			// converted recursively in order.
			result = new TextItemStyleNode(styleNode.getStyle().getName());
			children = styleNode.getNodes(context.getLanguageCode());
			for (int i = 0; i < children.length; i++) {
				((TextItemStyleNode) result).getNodes().add(convert(children[i], context));
			}
		} else if ((Object) node instanceof TextValueNode) {
			TextValueNode valueNode;

			valueNode = (TextValueNode) (Object) node;
			result = new TextItemValueNode();

			// An unknown value yields an empty value node; otherwise each list entry becomes one
			// display string, using the language fallback in RendererUtil.convertDisplayValue.
			if (!valueNode.getValue().isUnknown()) {
				IListValue listValue;

				listValue = valueNode.getValue().toListValue();
				for (int i = 0; i < listValue.getValueCount(); i++) {
					((TextItemValueNode) result).getValues().add(RendererUtil.convertDisplayValue(listValue.getValueAt(i), context));
				}
			}
		} else {
			// Any node kind other than text, style or value is rejected, and the message names its
			// class.
			throw new InvalidArgumentException("NodeType [" + ((Object) node).getClass().getName() + "] is not valid");
		}

		return result;
	}
}
