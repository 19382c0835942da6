/*
 * Supplies the three sort keys accepted for IProject resources, id, name and version, each bound
 * to a field comparator that AbstractComparator clones per criterion with the requested direction.
 * In a multi-key sort such as "name,version desc", the name comparator runs first. The version
 * comparator is consulted only for projects whose names are equal ignoring case.
 */
package com.ixmevia.web.rest.v1.sorter.impl;

import com.ixmevia.web.rest.v1.resource.IProject;
import com.ixmevia.web.rest.v1.sorter.DirectionAwareFieldComparator;
import com.ixmevia.web.rest.v1.sorter.SortDirection;

/**
 * Comparator for IProject instances.
 * 
 */
public class ProjectComparator extends AbstractComparator<IProject> {
    /**
     * Creates a new comparator instance with all defined fields of IProject added to allowed sort fields; 
     */
    public ProjectComparator() {
        // The public key "id" reads getProjectId, so the request key and the accessor name differ.
        allowedSortFields.put("id", new IdComparator());
        allowedSortFields.put("name", new NameComparator());
        allowedSortFields.put("version", new VersionComparator());
    }

    class IdComparator extends DirectionAwareFieldComparator<IProject> {

        @Override
        public DirectionAwareFieldComparator<IProject> createNewInstance(SortDirection sortData) {
            return new IdComparator().setSortDirection(sortData);
        }

        @Override
        public DirectionAwareFieldComparator<IProject> setCompareObjects(IProject o1, IProject o2) {
            f1 = o1.getProjectId();
            f2 = o2.getProjectId();
            return this;
        }
    }

    class NameComparator extends DirectionAwareFieldComparator<IProject> {

        @Override
        public DirectionAwareFieldComparator<IProject> createNewInstance(SortDirection sortData) {
            return new NameComparator().setSortDirection(sortData);
        }

        @Override
        public DirectionAwareFieldComparator<IProject> setCompareObjects(IProject o1, IProject o2) {
            f1 = o1.getName();
            f2 = o2.getName();
            return this;
        }
    }

    class VersionComparator extends DirectionAwareFieldComparator<IProject> {

        @Override
        public DirectionAwareFieldComparator<IProject> createNewInstance(SortDirection sortData) {
            return new VersionComparator().setSortDirection(sortData);
        }

        @Override
        public DirectionAwareFieldComparator<IProject> setCompareObjects(IProject o1, IProject o2) {
            // If getVersion returns a String, the base compare orders versions ignoring case;
            // otherwise it uses the value's own compareTo. A null version sorts first when
            // ascending.
            f1 = o1.getVersion();
            f2 = o2.getVersion();
            return this;
        }
    }

}
