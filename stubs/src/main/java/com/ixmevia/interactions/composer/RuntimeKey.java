/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.composer;

import java.io.Serializable;

/** The key that identifies an element of a page, e.g. in an event. */
public class RuntimeKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String key;

    public RuntimeKey(String key) {
        if (key == null) {
            throw new IllegalArgumentException("key is mandatory");
        }
        this.key = key;
    }

    public String getKeyString() {
        return key;
    }

    /** The same text as getKeyString(). */
    public String getId() {
        return key;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof RuntimeKey && key.equals(((RuntimeKey) obj).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return key;
    }
}
