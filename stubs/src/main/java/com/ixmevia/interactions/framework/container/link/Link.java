/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.framework.container.link;

import com.ixmevia.interactions.composer.ITextItem;
import com.ixmevia.interactions.composer.model.Container;
import com.ixmevia.interactions.foundation.IPrimitiveValue;
import com.ixmevia.interactions.foundation.text.IMultilingualText;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A link on a page, of a type such as "document": its text (a plain multilingual text, or else a
 * text item) and its named parameters.
 */
public class Link extends Container {

    private final String typeName;
    private final IMultilingualText text;
    private final ITextItem textItem;
    private final Map<String, IPrimitiveValue> parameters;

    /** @param text may be null, then textItem gives the text; parameters may be null (none) */
    public Link(String name, String typeName, IMultilingualText text, ITextItem textItem,
            Map<String, IPrimitiveValue> parameters) {
        super(name);
        this.typeName = typeName;
        this.text = text;
        this.textItem = textItem;
        this.parameters = parameters == null ? new LinkedHashMap<String, IPrimitiveValue>()
                : new LinkedHashMap<String, IPrimitiveValue>(parameters);
    }

    @Override
    public String getTypeName() {
        return typeName;
    }

    /** The link's text, or null when a text item gives it. */
    public IMultilingualText getText() {
        return text;
    }

    public ITextItem getTextItem() {
        return textItem;
    }

    public String[] getParameterKeys() {
        return parameters.keySet().toArray(new String[parameters.size()]);
    }

    /** The parameter's value, or null when the link has no such parameter. */
    public IPrimitiveValue getParameterValue(String key) {
        return parameters.get(key);
    }
}
