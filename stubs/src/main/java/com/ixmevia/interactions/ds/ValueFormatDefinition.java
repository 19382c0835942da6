/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.ds;

import com.ixmevia.interactions.project.IValueFormatDefinition;

/**
 * A named value format (pattern) for a data type in a language.
 */
public class ValueFormatDefinition implements IValueFormatDefinition {

    private final String type;
    private final String name;
    private final String format;
    private final String languageCode;

    public ValueFormatDefinition(String type, String name, String format, String languageCode) {
        this.type = type;
        this.name = name;
        this.format = format;
        this.languageCode = languageCode;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getFormat() {
        return format;
    }

    /** The same as getFormat(). */
    public String getPattern() {
        return format;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    @Override
    public String toString() {
        return name + "[" + type + ", " + languageCode + ", " + format + "]";
    }
}
