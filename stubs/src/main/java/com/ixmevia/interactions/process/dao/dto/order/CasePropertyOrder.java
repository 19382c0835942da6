/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.dao.dto.order;

import com.ixmevia.interactions.framework.container.caselist.config.CaseProperty;

/**
 * Sort order on one case property.
 */
public class CasePropertyOrder {

    private final CaseProperty property;
    private final boolean ascending;

    public CasePropertyOrder(CaseProperty property, boolean ascending) {
        this.property = property;
        this.ascending = ascending;
    }

    public CaseProperty getProperty() {
        return property;
    }

    public boolean isAscending() {
        return ascending;
    }

    @Override
    public String toString() {
        return property + (ascending ? " asc" : " desc");
    }
}
