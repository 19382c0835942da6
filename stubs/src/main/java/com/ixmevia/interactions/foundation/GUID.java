/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation;

import com.ixmevia.interactions.foundation.exception.InvalidArgumentException;

import java.io.Serializable;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

/** A globally unique id held as its text, in the 8-4-4-4-12 hexadecimal form of a UUID. */
public final class GUID implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final Pattern FORM = Pattern.compile("[0-9a-fA-F]{8}(-[0-9a-fA-F]{4}){3}-[0-9a-fA-F]{12}");

    private final String value;

    private GUID(String value) {
        this.value = value;
    }

    public static GUID generate() {
        return new GUID(UUID.randomUUID().toString());
    }

    /** The id of that text (held in lower case); a null or malformed text throws InvalidArgumentException. */
    public static GUID valueOf(String value) {
        if (value == null || !FORM.matcher(value).matches()) {
            throw new InvalidArgumentException("Not a GUID: '" + value + "'");
        }
        return new GUID(value.toLowerCase(Locale.ROOT));
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof GUID && value.equals(((GUID) obj).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
