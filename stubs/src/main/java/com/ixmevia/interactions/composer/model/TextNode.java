/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer.model;

/** Literal text. */
public class TextNode extends TextElement {

    private final String text;

    public TextNode(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
