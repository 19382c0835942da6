/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal.ds;

/**
 * A library a project uses.
 */
public class LibraryReference {

    private final String name;

    private final String version;

    private final String releaseNotes;

    public LibraryReference(String name, String version, String releaseNotes) {
        this.name = name;
        this.version = version;
        this.releaseNotes = releaseNotes;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getReleaseNotes() {
        return releaseNotes;
    }
}
