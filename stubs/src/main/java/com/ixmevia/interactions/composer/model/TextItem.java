/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer.model;

import com.ixmevia.interactions.composer.ITextItem;
import com.ixmevia.interactions.foundation.text.ILanguage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Text made of nodes, kept per language code. */
public class TextItem extends Element implements ITextItem {

    private Map<String, List<TextElement>> nodesByLanguage = new LinkedHashMap<String, List<TextElement>>();

    public TextItem(String name) {
        super(name);
    }

    /** Appends the node to the text of the language. */
    public void addNode(TextElement node, ILanguage language) {
        if (node == null) {
            throw new IllegalArgumentException("node is mandatory");
        }
        if (language == null) {
            throw new IllegalArgumentException("language is mandatory");
        }
        List<TextElement> nodes = nodesByLanguage.get(language.getCode());
        if (nodes == null) {
            nodes = new ArrayList<TextElement>();
            nodesByLanguage.put(language.getCode(), nodes);
        }
        nodes.add(node);
    }

    @Override
    public TextElement[] getNodes(ILanguage language) {
        return getNodes(language.getCode());
    }

    /** The nodes of the language; none when the text has no nodes in that language. */
    @Override
    public TextElement[] getNodes(String languageCode) {
        List<TextElement> nodes = nodesByLanguage.get(languageCode);
        return nodes == null ? new TextElement[0] : nodes.toArray(new TextElement[nodes.size()]);
    }

    /** The codes of the languages the text has nodes in (for TextItemConverter). */
    Set<String> getLanguageCodes() {
        return nodesByLanguage.keySet();
    }

    @Override
    void copyContents() {
        Map<String, List<TextElement>> originals = nodesByLanguage;
        nodesByLanguage = new LinkedHashMap<String, List<TextElement>>();
        for (Map.Entry<String, List<TextElement>> entry : originals.entrySet()) {
            nodesByLanguage.put(entry.getKey(), new ArrayList<TextElement>(entry.getValue()));
        }
    }
}
