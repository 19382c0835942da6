/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.text;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StringUtil {

    private StringUtil() {
    }

    /** True for null and "" (whitespace is not empty). */
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean notEmpty(String value) {
        return !isEmpty(value);
    }

    /** "" for null, else the value itself. */
    public static String notNull(String value) {
        return value == null ? "" : value;
    }

    /** Null-safe equality. */
    public static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The key form of a name: trimmed and lower-cased; idempotent; null stays null. */
    public static String normalize(String name) {
        return name == null ? null : name.trim().toLowerCase(Locale.ROOT);
    }

    /** Splits on a literal delimiter, keeping empty parts; null gives an empty array. */
    public static String[] split(String value, String delimiter) {
        if (value == null) {
            return new String[0];
        }
        if (isEmpty(delimiter)) {
            return new String[] { value };
        }
        List<String> parts = new ArrayList<String>();
        int start = 0;
        int index;
        while ((index = value.indexOf(delimiter, start)) >= 0) {
            parts.add(value.substring(start, index));
            start = index + delimiter.length();
        }
        parts.add(value.substring(start));
        return parts.toArray(new String[parts.size()]);
    }

    /** Replaces every literal occurrence of search; null value stays null. */
    public static String replaceInString(String value, String search, String replacement) {
        if (value == null || isEmpty(search)) {
            return value;
        }
        return value.replace(search, replacement == null ? "" : replacement);
    }

    /** Replaces {0}, {1}, ... by the parameters at those positions. */
    public static String insertParameters(String pattern, String[] parameters) {
        if (pattern == null || parameters == null) {
            return pattern;
        }
        String result = pattern;
        for (int i = 0; i < parameters.length; i++) {
            result = result.replace("{" + i + "}", String.valueOf(parameters[i]));
        }
        return result;
    }
}
