/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.report;

/** The severity of a reported message. */
public final class Severity {

    public static final Severity ERROR = new Severity("error");

    private final String name;

    private Severity(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
