/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.text;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Texts per language code plus a default language. A text given without a language
 * (new MultilingualText(text)) is kept under a null code and serves every language.
 */
public class MultilingualText implements IMultilingualText, Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<String, String> texts = new LinkedHashMap<String, String>();
    private String defaultLanguageCode;

    public MultilingualText() {
    }

    public MultilingualText(String text) {
        this(null, text);
    }

    public MultilingualText(String defaultLanguageCode, String text) {
        this.defaultLanguageCode = defaultLanguageCode;
        texts.put(defaultLanguageCode, text);
    }

    public void setValue(String languageCode, String text) {
        if (texts.isEmpty()) {
            defaultLanguageCode = languageCode;
        }
        texts.put(languageCode, text);
    }

    @Override
    public String getValue(String languageCode) {
        String text = texts.get(languageCode);
        return text != null ? text : texts.get(defaultLanguageCode);
    }

    @Override
    public String getValue(String languageCode, String defaultLanguageCode) {
        String text = texts.get(languageCode);
        if (text == null) {
            text = texts.get(defaultLanguageCode);
        }
        return text != null ? text : getValue(languageCode);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MultilingualText)) {
            return false;
        }
        MultilingualText other = (MultilingualText) obj;
        return texts.equals(other.texts)
                && (defaultLanguageCode == null ? other.defaultLanguageCode == null
                        : defaultLanguageCode.equals(other.defaultLanguageCode));
    }

    @Override
    public int hashCode() {
        return 31 * texts.hashCode() + (defaultLanguageCode == null ? 0 : defaultLanguageCode.hashCode());
    }

    @Override
    public String toString() {
        return String.valueOf(texts.get(defaultLanguageCode));
    }
}
