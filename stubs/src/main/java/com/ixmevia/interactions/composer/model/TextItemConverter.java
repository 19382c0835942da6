/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer.model;

import com.ixmevia.interactions.composer.ITextItem;
import com.ixmevia.interactions.foundation.IListValue;
import com.ixmevia.interactions.foundation.IPrimitiveValue;
import com.ixmevia.interactions.foundation.IValue;
import com.ixmevia.interactions.foundation.IValueFormatter;
import com.ixmevia.interactions.foundation.text.IMultilingualText;
import com.ixmevia.interactions.foundation.text.MultilingualText;
import com.ixmevia.interactions.foundation.text.StringUtil;

/** Turns the nodes of a text item into plain text. */
public final class TextItemConverter {

    private TextItemConverter() {
    }

    /**
     * The plain text of the item in each of its languages, with defaultLanguageCode as the
     * default language of the result. Values are shown by their display text, else formatted
     * (without a formatter: their string value); several values are separated by ", ".
     */
    public static IMultilingualText toText(String defaultLanguageCode, ITextItem textItem, IValueFormatter formatter) {
        if (textItem == null) {
            throw new IllegalArgumentException("textItem is mandatory");
        }
        MultilingualText result = new MultilingualText();
        // the first value set makes its language the default one
        result.setValue(defaultLanguageCode, toText(textItem.getNodes(defaultLanguageCode), defaultLanguageCode, formatter));
        if (textItem instanceof TextItem) {
            for (String languageCode : ((TextItem) textItem).getLanguageCodes()) {
                if (!StringUtil.equal(languageCode, defaultLanguageCode)) {
                    result.setValue(languageCode, toText(textItem.getNodes(languageCode), languageCode, formatter));
                }
            }
        }
        return result;
    }

    private static String toText(TextElement[] nodes, String languageCode, IValueFormatter formatter) {
        StringBuilder text = new StringBuilder();
        for (TextElement node : nodes) {
            append(node, languageCode, formatter, text);
        }
        return text.toString();
    }

    private static void append(TextElement node, String languageCode, IValueFormatter formatter, StringBuilder text) {
        if (node instanceof TextNode) {
            text.append(StringUtil.notNull(((TextNode) node).getText()));
        } else if (node instanceof TextStyleNode) {
            text.append(toText(((TextStyleNode) node).getNodes(languageCode), languageCode, formatter));
        } else if (node instanceof TextValueNode) {
            IValue value = ((TextValueNode) node).getValue();
            if (value == null || value.isUnknown()) {
                return;
            }
            IListValue values = value.toListValue();
            for (int i = 0; i < values.getValueCount(); i++) {
                if (i > 0) {
                    text.append(", ");
                }
                text.append(StringUtil.notNull(display(values.getValueAt(i), languageCode, formatter)));
            }
        }
    }

    private static String display(IPrimitiveValue value, String languageCode, IValueFormatter formatter) {
        String display = value.getDisplayValue(languageCode, formatter);
        if (StringUtil.isEmpty(display)) {
            display = formatter != null ? formatter.format(value) : value.stringValue();
        }
        return display;
    }
}
