package com.ixmevia.web.ui.vaadin.controller.impl.generic;

import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.composer.ITextItem;
import com.ixmevia.interactions.composer.model.TextElement;
import com.ixmevia.interactions.composer.model.TextItem;
import com.ixmevia.interactions.composer.model.TextNode;
import com.ixmevia.interactions.composer.model.TextStyleNode;
import com.ixmevia.interactions.composer.model.TextValueNode;
import com.ixmevia.interactions.foundation.IListValue;
import com.ixmevia.interactions.foundation.IValue;
import com.ixmevia.interactions.foundation.exception.InvalidStateException;
import com.ixmevia.interactions.foundation.text.StringEscape;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.foundation.utility.EqualsUtil;
import com.ixmevia.web.ui.vaadin.controller.impl.AbstractController;
import com.ixmevia.web.ui.vaadin.engine.IVaadinEngine;
import com.ixmevia.web.ui.vaadin.engine.VaadinEvent;
import com.vaadin.ui.Label;

/**
 * This is a controller for elements implementing the interface {@link com.ixmevia.interactions.composer.ITextItem}.
 */
public class TextItemController extends AbstractController {

    /**
     * The root Label component.
     */
    private Label label;

    /**
     * This is a controller for elements implementing the interface {@link com.ixmevia.interactions.composer.ITextItem}.
     * @param engine the engine.
     * @param text   the element.
     */
    public TextItemController(final IVaadinEngine engine, final ITextItem text) {
        super(engine, text);
    }

    /**
     * Initializes the controller.
     * @see com.ixmevia.web.ui.vaadin.controller.impl.AbstractController#init()
     */
    @Override
    public void init() {
        ITextItem text = (TextItem) getElement();

        this.label = new Label();
        this.label.setContentMode(Label.CONTENT_XHTML);
        this.label.addStyleName("aq-text");

        setText(label, text);
        super.setComponent(label);
    }

    /**
     * Sets the text with the label.
     *
     * @param textItem the label.
     * @param text     the text.
     */

    protected void setText(final Label textItem, final ITextItem text) {
        StringBuilder textstringBuilder = new StringBuilder(128);
        // The text is built again for the current language on each call, and the label is set only
        // when the markup changed.
        for (TextElement textElem : text.getNodes(getCurrentLanguage())) {
            addTextNode(textElem, textstringBuilder);
        }
        String newText = textstringBuilder.toString();
        if (!EqualsUtil.equals(textItem.getValue(), newText)) {
            textItem.setValue(newText);
        }
    }

    /**
     * Adds a text node to the text.
     *
     * @param textNode the text node.
     * @param text     the builder for the label text.
     */
    protected void addTextNode(final TextNode textNode, final StringBuilder text) {
        // The label renders XHTML, so newlines become line breaks; the node text itself is not
        // escaped here.
        text.append(StringUtil.replaceInString(textNode.getText(), "\n", "<br/>"));
    }

    /**
     * Adds a text style node to the text.
     *
     * @param textNode the text style node.
     * @param text     the builder for the label text.
     */
    protected void addTextStyleNode(final TextStyleNode textNode, final StringBuilder text) {
        // The style name goes into the class attribute without escaping.
        text.append(String.format("<span class=\"%s\">", textNode.getStyle().getName()));
        for (TextElement textElem : textNode.getNodes(getCurrentLanguage())) {
            addTextNode(textElem, text);
        }
        text.append("</span>");
    }

    /**
     * Adds a text value node to the text.
     *
     * @param textNode the text value node.
     * @param text     the builder for the label text.
     */
    protected void addTextValueNode(final TextValueNode textNode, final StringBuilder text) {

        IValue value = textNode.getValue();
        // An unknown value adds nothing to the text.
        if (value.isUnknown()) {
            return;
        }

        IListValue list = textNode.getValue().toListValue();

        // Each value is HTML-escaped and separated by ", "; e.g. values A and B give "A, B".
        for (int i = 0; i < list.getValueCount(); i++) {
            String displayValue = list.getValueAt(i).getDisplayValue(getCurrentLanguage().getCode(),
                    getCurrentLanguage().getDefaultFormatter());

            if (i > 0) {
                text.append(", ");
            }
            text.append(StringEscape.forHTML(displayValue));
        }
    }

    /**
     * Adds a text element to the text.
     *
     * @param element the element.
     * @param text    the builder for the label text.
     */
    private void addTextNode(final TextElement element, final StringBuilder text) {
        if (element instanceof TextNode) {
            addTextNode((TextNode) element, text);
        } else if (element instanceof TextStyleNode) {
            addTextStyleNode((TextStyleNode) element, text);
        } else if (element instanceof TextValueNode) {
            addTextValueNode((TextValueNode) element, text);
        } else {
            // Any other text element type stops rendering with an error instead of being skipped.
            throw new InvalidStateException("Unexpected text element: '" + element + "'");
        }
    }

    /**
     * Updates the text of the controller.
     * @param element the new element.
     * @see com.ixmevia.web.ui.vaadin.controller.impl.AbstractController#update(com.ixmevia.interactions.composer.IElement)
     */
    @Override
    public void update(final IElement element) {
        this.setText(this.label, (TextItem) element);
        super.update(element);
    }

    /**
     * Has no value.
     * @param event the vaadin event.
     * @see com.ixmevia.web.ui.vaadin.controller.impl.AbstractController#fillEvent(com.ixmevia.web.ui.vaadin.engine.VaadinEvent)
     */
    @Override
    public void fillEvent(final VaadinEvent event) {
       // no value
    }
}
