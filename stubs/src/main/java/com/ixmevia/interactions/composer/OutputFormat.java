/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer;

import java.util.Locale;

/** A document output format by its name, e.g. "pdf", "txt" or "html" (ignoring case). */
public class OutputFormat {

    private final String name;

    public OutputFormat(String name) {
        if (name == null || name.trim().isEmpty()) {
            throw new IllegalArgumentException("name is mandatory");
        }
        this.name = name.trim().toLowerCase(Locale.ROOT);
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof OutputFormat && name.equals(((OutputFormat) obj).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
