/*
 * Holds a fixed set of four page relation names (first, last, prev, next) that the paged linkers
 * use as link rels. The constructor is private, so these four constants are the only instances
 * built directly. valueOf maps a name back to its constant, and equality follows the name while
 * ignoring case.
 */
package com.ixmevia.web.rest.v1.linker;

import com.ixmevia.interactions.foundation.text.StringUtil;

import java.io.Serializable;

public final class PageLinkType implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final PageLinkType FIRST = new PageLinkType("first");

    public static final PageLinkType LAST = new PageLinkType("last");

    public static final PageLinkType PREVIOUS = new PageLinkType("prev");

    public static final PageLinkType NEXT = new PageLinkType("next");

    private final String name;

    /**
     * Matching ignores case, so "NEXT" and "next" both give NEXT; null or empty input returns
     * null, and any other text throws IllegalArgumentException.
     */
    public static PageLinkType valueOf(String typeName) {

        if (StringUtil.isEmpty(typeName)) {
            return null;
        }

        if (typeName.equalsIgnoreCase(FIRST.name)) {
            return FIRST;

        } else if (typeName.equalsIgnoreCase(LAST.name)) {
            return LAST;

        } else if (typeName.equalsIgnoreCase(PREVIOUS.name)) {
            return PREVIOUS;

        } else if (typeName.equalsIgnoreCase(NEXT.name)) {
            return NEXT;

        } else {
            throw new IllegalArgumentException("Invalid type name '" + typeName
                    + "' passed to valueOf method.");
        }
    }

    private PageLinkType(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public boolean equals(final Object o) {

        // Compares names rather than identity, so a deserialized copy still equals its constant.
        if (o instanceof PageLinkType) {
            final PageLinkType pageType = (PageLinkType) o;
            return this.name.equalsIgnoreCase(pageType.name);

        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        final StringBuffer buffer = new StringBuffer(32);
        buffer.append("[PageLinkType ");
        buffer.append(this.name);
        buffer.append("]");
        return buffer.toString();
    }
}
