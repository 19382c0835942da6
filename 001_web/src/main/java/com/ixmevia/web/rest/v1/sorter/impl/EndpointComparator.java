/*
 * Lets a sorter order IEndpoint resources by name or url, the only two keys registered here; any
 * other key fails in addSortCriterion. Each inner comparator copies one field from both endpoints
 * into f1 and f2 and returns itself, so AbstractComparator can call compare directly on the
 * result.
 */
package com.ixmevia.web.rest.v1.sorter.impl;

import com.ixmevia.web.rest.v1.resource.IEndpoint;
import com.ixmevia.web.rest.v1.sorter.DirectionAwareFieldComparator;
import com.ixmevia.web.rest.v1.sorter.SortDirection;

/**
 * Comparator for IEndpoint instances.
 * 
 */
public class EndpointComparator extends AbstractComparator<IEndpoint> {
    /**
     * Creates a new comparator instance with all defined fields of IEndpoint added to allowed sort fields; 
     */
    public EndpointComparator() {
        allowedSortFields.put("name", new NameComparator());
        allowedSortFields.put("url", new UrlComparator());
    }

    class NameComparator extends DirectionAwareFieldComparator<IEndpoint> {

        @Override
        public DirectionAwareFieldComparator<IEndpoint> createNewInstance(SortDirection sortData) {
            return new NameComparator().setSortDirection(sortData);
        }

        @Override
        public DirectionAwareFieldComparator<IEndpoint> setCompareObjects(IEndpoint o1, IEndpoint o2) {
            f1 = o1.getName();
            f2 = o2.getName();
            return this;
        }
    }

    class UrlComparator extends DirectionAwareFieldComparator<IEndpoint> {

        @Override
        public DirectionAwareFieldComparator<IEndpoint> createNewInstance(SortDirection sortData) {
            // A fresh instance per criterion keeps the direction set here apart from the
            // registered prototype. The prototype never has a direction and would throw
            // IllegalStateException if compared.
            return new UrlComparator().setSortDirection(sortData);
        }

        @Override
        public DirectionAwareFieldComparator<IEndpoint> setCompareObjects(IEndpoint o1, IEndpoint o2) {
            f1 = o1.getUrl();
            f2 = o2.getUrl();
            return this;
        }
    }
}
