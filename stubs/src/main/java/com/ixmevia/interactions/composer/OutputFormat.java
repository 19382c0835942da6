/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer;

import com.ixmevia.interactions.foundation.utility.NamedObject;

import java.util.Locale;

/** A document output format by its name, e.g. "pdf", "txt" or "html" (ignoring case). */
public class OutputFormat extends NamedObject {

    public OutputFormat(String name) {
        super(normalised(name));
    }

    private static String normalised(String name) {
        if (name == null || name.trim().isEmpty()) {
            throw new IllegalArgumentException("name is mandatory");
        }
        return name.trim().toLowerCase(Locale.ROOT);
    }
}
