/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.ds;

/**
 * Maps a data type, in one language or (without a language code) in all, to a value format
 * name.
 */
public class LanguageFormatDefinition {

    private final String type;
    private final String formatName;
    private final String languageCode;

    public LanguageFormatDefinition(String type, String formatName) {
        this(type, formatName, null);
    }

    public LanguageFormatDefinition(String type, String formatName, String languageCode) {
        this.type = type;
        this.formatName = formatName;
        this.languageCode = languageCode;
    }

    public String getType() {
        return type;
    }

    public String getFormatName() {
        return formatName;
    }

    /** Null when the mapping applies to every language. */
    public String getLanguageCode() {
        return languageCode;
    }

    @Override
    public String toString() {
        return type + (languageCode == null ? "" : "." + languageCode) + "=" + formatName;
    }
}
