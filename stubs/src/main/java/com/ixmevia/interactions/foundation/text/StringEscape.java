/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.text;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringEscape {

    private StringEscape() {
    }

    /** Escapes &amp; &lt; &gt; &quot; and ' for HTML text and attributes; null stays null. */
    public static String forHTML(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder result = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
            case '&':
                result.append("&amp;");
                break;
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

    /** Percent-encodes (UTF-8) for use in a URL; spaces become %20; null stays null. */
    public static String forURL(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
