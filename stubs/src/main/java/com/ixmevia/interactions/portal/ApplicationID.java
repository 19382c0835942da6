/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal;

import com.ixmevia.interactions.foundation.Version;

/**
 * Identifies an application by name and version; the text form is "name:version".
 */
public final class ApplicationID {

    private final String name;

    private final Version version;

    public ApplicationID(String name, Version version) {
        this.name = name;
        this.version = version;
    }

    /**
     * Parses "name:version" (the first ':' separates the two); without a ':' the whole text is the
     * name and the version is null.
     */
    public static ApplicationID valueOf(String text) {
        if (text == null) {
            return null;
        }
        int separator = text.indexOf(':');
        if (separator < 0) {
            return new ApplicationID(text, null);
        }
        return new ApplicationID(text.substring(0, separator), Version.valueOf(text.substring(separator + 1)));
    }

    public String getName() {
        return name;
    }

    public Version getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ApplicationID)) {
            return false;
        }
        ApplicationID that = (ApplicationID) other;
        return (name == null ? that.name == null : name.equals(that.name))
                && (version == null ? that.version == null : version.equals(that.version));
    }

    @Override
    public int hashCode() {
        return 31 * (name == null ? 0 : name.hashCode()) + (version == null ? 0 : version.hashCode());
    }

    @Override
    public String toString() {
        return version == null ? name : name + ":" + version;
    }
}
