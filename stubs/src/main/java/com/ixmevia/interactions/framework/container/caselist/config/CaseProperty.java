/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.framework.container.caselist.config;

/** A property of a case, shown or sorted on in case lists. Compared by identity of the constants. */
public final class CaseProperty {

    public static final CaseProperty APPLICATION_ID = new CaseProperty("applicationId");
    public static final CaseProperty CREATIONDATE = new CaseProperty("creationDate");

    private final String name;

    private CaseProperty(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
