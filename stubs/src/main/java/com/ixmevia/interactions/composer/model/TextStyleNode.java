/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer.model;

import com.ixmevia.interactions.foundation.text.ILanguage;

/**
 * Nodes shown in a style. The child nodes belong to the language of the node list that holds
 * this node, so they are the same for every language asked.
 */
public class TextStyleNode extends TextElement {

    private final PresentationStyle style;
    private final TextElement[] nodes;

    public TextStyleNode(PresentationStyle style, TextElement[] nodes) {
        this.style = style;
        this.nodes = nodes == null ? new TextElement[0] : nodes.clone();
    }

    public PresentationStyle getStyle() {
        return style;
    }

    public TextElement[] getNodes(ILanguage language) {
        return nodes.clone();
    }

    public TextElement[] getNodes(String languageCode) {
        return nodes.clone();
    }
}
