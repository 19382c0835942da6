/*
 * Registers eight sort keys for IShortcut resources, each mapped to an inner field comparator that
 * extracts one shortcut property. AbstractComparator looks a requested key up in allowedSortFields
 * and clones the matching comparator with the requested direction. During sorting it calls
 * setCompareObjects and then compare on each clone, in criterion order, until one reports a
 * difference. The class is final, so no subclass can add keys.
 */
package com.ixmevia.web.rest.v1.sorter.impl;

import com.ixmevia.web.rest.v1.resource.IShortcut;
import com.ixmevia.web.rest.v1.sorter.DirectionAwareFieldComparator;
import com.ixmevia.web.rest.v1.sorter.SortDirection;

/**
 * Comparator for IShortcut instances.
 * 
 */
public final class ShortcutComparator extends AbstractComparator<IShortcut> {
    /**
     * Creates a new comparator instance with all defined fields of Shortcut added to allowed sort fields; 
     */
    public ShortcutComparator() {
        this.allowedSortFields.put("name", new NameComparator());
        // Inside this class the name ProjectComparator refers to the inner class declared below.
        // It shadows the package-level ProjectComparator for IProject, so the "project" key
        // compares the getProject values of shortcuts.
        this.allowedSortFields.put("project", new ProjectComparator());
        this.allowedSortFields.put("version", new VersionComparator());
        this.allowedSortFields.put("channel", new ChannelComparator());
        this.allowedSortFields.put("flow", new FlowComparator());
        // Keys are case-sensitive HashMap keys, so a request must spell languageCode with this
        // capitalisation. A trailing " asc" or " desc" in any case is stripped before the lookup.
        this.allowedSortFields.put("languageCode", new LanguageCodeComparator());
        this.allowedSortFields.put("ui", new UiComparator());
        this.allowedSortFields.put("theme", new ThemeComparator());
    }

    class NameComparator extends DirectionAwareFieldComparator<IShortcut> {

        @Override
        public DirectionAwareFieldComparator<IShortcut> createNewInstance(SortDirection sortData) {
            // NameComparator here is this class's own inner type, not the one in CaseComparator or
            // ProjectComparator; each is a separate member class that shares the same simple name.
            return new NameComparator().setSortDirection(sortData);
        }

        @Override
        public DirectionAwareFieldComparator<IShortcut> setCompareObjects(IShortcut o1, IShortcut o2) {
            // Both values are stored on this instance rather than returned, so the compare call
            // that follows must run on the same instance before it is reused for another pair.
            this.f1 = o1.getName();
            this.f2 = o2.getName();
            return this;
        }
    }

    class ProjectComparator extends DirectionAwareFieldComparator<IShortcut> {

        @Override
        public DirectionAwareFieldComparator<IShortcut> createNewInstance(SortDirection sortData) {
            // Resolves to the inner ProjectComparator, so the clone stays a
            // DirectionAwareFieldComparator of IShortcut.
            return new ProjectComparator().setSortDirection(sortData);
        }

        @Override
        public DirectionAwareFieldComparator<IShortcut> setCompareObjects(IShortcut o1, IShortcut o2) {
            this.f1 = o1.getProject();
            this.f2 = o2.getProject();
            return this;
        }
    }

    class VersionComparator extends DirectionAwareFieldComparator<IShortcut> {

        @Override
        public DirectionAwareFieldComparator<IShortcut> createNewInstance(SortDirection sortData) {
            return new VersionComparator().setSortDirection(sortData);
        }

        @Override
        public DirectionAwareFieldComparator<IShortcut> setCompareObjects(IShortcut o1, IShortcut o2) {
            this.f1 = o1.getVersion();
            this.f2 = o2.getVersion();
            return this;
        }
    }

    class ChannelComparator extends DirectionAwareFieldComparator<IShortcut> {

        @Override
        public DirectionAwareFieldComparator<IShortcut> createNewInstance(SortDirection sortData) {
            return new ChannelComparator().setSortDirection(sortData);
        }

        @Override
        public DirectionAwareFieldComparator<IShortcut> setCompareObjects(IShortcut o1, IShortcut o2) {
            this.f1 = o1.getChannel();
            this.f2 = o2.getChannel();
            return this;
        }
    }

    class FlowComparator extends DirectionAwareFieldComparator<IShortcut> {

        @Override
        public DirectionAwareFieldComparator<IShortcut> createNewInstance(SortDirection sortData) {
            return new FlowComparator().setSortDirection(sortData);
        }

        @Override
        public DirectionAwareFieldComparator<IShortcut> setCompareObjects(IShortcut o1, IShortcut o2) {
            this.f1 = o1.getFlow();
            this.f2 = o2.getFlow();
            return this;
        }
    }

    class LanguageCodeComparator extends DirectionAwareFieldComparator<IShortcut> {

        @Override
        public DirectionAwareFieldComparator<IShortcut> createNewInstance(SortDirection sortData) {
            return new LanguageCodeComparator().setSortDirection(sortData);
        }

        @Override
        public DirectionAwareFieldComparator<IShortcut> setCompareObjects(IShortcut o1, IShortcut o2) {
            this.f1 = o1.getLanguageCode();
            this.f2 = o2.getLanguageCode();
            return this;
        }
    }

    class UiComparator extends DirectionAwareFieldComparator<IShortcut> {

        @Override
        public DirectionAwareFieldComparator<IShortcut> createNewInstance(SortDirection sortData) {
            return new UiComparator().setSortDirection(sortData);
        }

        @Override
        public DirectionAwareFieldComparator<IShortcut> setCompareObjects(IShortcut o1, IShortcut o2) {
            // For the sort string "ui desc,name", two shortcuts whose ui values compare equal
            // yield 0 here. AbstractComparator then falls through to the ascending name
            // comparator.
            this.f1 = o1.getUi();
            this.f2 = o2.getUi();
            return this;
        }
    }

    class ThemeComparator extends DirectionAwareFieldComparator<IShortcut> {

        @Override
        public DirectionAwareFieldComparator<IShortcut> createNewInstance(SortDirection sortData) {
            return new ThemeComparator().setSortDirection(sortData);
        }

        @Override
        public DirectionAwareFieldComparator<IShortcut> setCompareObjects(IShortcut o1, IShortcut o2) {
            this.f1 = o1.getTheme();
            this.f2 = o2.getTheme();
            return this;
        }
    }
}
