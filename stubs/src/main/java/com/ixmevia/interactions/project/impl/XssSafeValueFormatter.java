/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.project.impl;

import com.ixmevia.interactions.foundation.DataType;
import com.ixmevia.interactions.foundation.IPrimitiveValue;
import com.ixmevia.interactions.foundation.IValueFormatter;

/**
 * A formatter that escapes the characters &lt; &gt; " and ' as HTML entities: in formatted text,
 * and in text parsed as a string. The ampersand is left alone, so an escaped text is not escaped
 * again and URL query strings pass unchanged.
 */
public class XssSafeValueFormatter implements IValueFormatter {

    private final IValueFormatter formatter;

    public XssSafeValueFormatter(IValueFormatter formatter) {
        if (formatter == null) {
            throw new IllegalArgumentException("formatter is mandatory");
        }
        this.formatter = formatter;
    }

    public String format(IPrimitiveValue value) {
        return escapeCharacters(formatter.format(value));
    }

    public IPrimitiveValue parse(String text, DataType type) {
        if (type == null || type == DataType.STRING) {
            return formatter.parse(escapeCharacters(text), type);
        }
        return formatter.parse(text, type);
    }

    /** The text with &lt; &gt; " ' replaced by &amp;lt; &amp;gt; &amp;quot; &amp;#39;; null stays null. */
    public static String escapeCharacters(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder result = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '<':
                result.append("&lt;");
                break;
            case '>':
                result.append("&gt;");
                break;
            case '"':
                result.append("&quot;");
                break;
            case '\'':
                result.append("&#39;");
                break;
            default:
                result.append(c);
            }
        }
        return result.toString();
    }
}
