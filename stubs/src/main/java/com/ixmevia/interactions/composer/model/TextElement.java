/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer.model;

/** A node of a text item: a TextNode, TextStyleNode or TextValueNode. */
public abstract class TextElement {

    TextElement() {
    }
}
