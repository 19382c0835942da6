/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal;

/**
 * The mode an application runs in: development or production.
 */
public final class ApplicationMode {

    public static final ApplicationMode DEV = new ApplicationMode("DEV");

    public static final ApplicationMode PROD = new ApplicationMode("PROD");

    private final String name;

    private ApplicationMode(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
