/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.utility;

import java.io.Serializable;
import java.util.Objects;

/** A thing known only by its name: equal to one of the same class and name; its text is the name. */
public abstract class NamedObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;

    protected NamedObject(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass() && Objects.equals(name, ((NamedObject) obj).name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
