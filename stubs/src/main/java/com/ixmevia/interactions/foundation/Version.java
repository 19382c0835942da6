/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation;

import com.ixmevia.interactions.foundation.exception.InvalidArgumentException;

import java.io.Serializable;

/**
 * A version written as {@code major.minor[-patch][+build]}, e.g. "0.0-3.1"; the patch is free text
 * (a label or branch name). ANY stands for every version and is written "*".
 */
public final class Version implements Comparable<Version>, Serializable {

    private static final long serialVersionUID = 1L;

    public static final Version ANY = new Version(-1, -1, null, null);

    private final int major;
    private final int minor;
    private final String patch;
    private final String build;

    public Version(int major, int minor, String patch, String build) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.build = build;
    }

    /** Parses the form written by getString(); null or empty text gives null. */
    public static Version valueOf(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String rest = text.trim();
        if (rest.equals("*")) {
            return ANY;
        }
        String build = null;
        int plus = rest.lastIndexOf('+');
        if (plus >= 0) {
            build = rest.substring(plus + 1);
            rest = rest.substring(0, plus);
        }
        String patch = null;
        int dash = rest.indexOf('-');
        if (dash >= 0) {
            patch = rest.substring(dash + 1);
            rest = rest.substring(0, dash);
        }
        int dot = rest.indexOf('.');
        try {
            if (dot < 0) {
                return new Version(Integer.parseInt(rest), 0, patch, build);
            }
            return new Version(Integer.parseInt(rest.substring(0, dot)), Integer.parseInt(rest.substring(dot + 1)), patch, build);
        } catch (NumberFormatException e) {
            throw new InvalidArgumentException("Not a version: '" + text + "'", e);
        }
    }

    public String getPatch() {
        return patch;
    }

    public String getString() {
        if (this == ANY) {
            return "*";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(major).append('.').append(minor);
        if (patch != null) {
            sb.append('-').append(patch);
        }
        if (build != null) {
            sb.append('+').append(build);
        }
        return sb.toString();
    }

    @Override
    public int compareTo(Version other) {
        int result = Integer.compare(major, other.major);
        if (result == 0) {
            result = Integer.compare(minor, other.minor);
        }
        if (result == 0) {
            result = compareText(patch, other.patch);
        }
        if (result == 0) {
            result = compareText(build, other.build);
        }
        return result;
    }

    private static int compareText(String a, String b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        return b == null ? 1 : a.compareTo(b);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Version && compareTo((Version) obj) == 0;
    }

    @Override
    public int hashCode() {
        return getString().hashCode();
    }

    @Override
    public String toString() {
        return getString();
    }
}
