package com.ixmevia.web.rest.v1.converter.impl;

import com.ixmevia.web.rest.v1.resource.impl.PagedObject;

import org.springframework.hateoas.Link;

/**
 * Helper class to copy paged objects into paged objects of another resource type.
 * 
 */
public class PagedObjectConverter {

    /**
     * Copy fields from source to target.
     * 
     * @param <X>
     *            The resource type of the source
     * @param <Y>
     *            object type to copy to
     * @param <Z>
     *            The resource type of the target
     * @param source
     *            The source on which to base the copying {@link IPagedObject}.
     * @param target
     *            The target paged object into which fields will be copied.
     * @return filled target
     */
    public static <X, Y extends PagedObject<Z>, Z extends X> Y convert(
            PagedObject<X> source, Y target) {

        // Only the paging counters and the items and links are copied; the target keeps any items
        // or links it already had, so reuse of a filled target appends to it.
        target.setItemsTotalCount(source.getItemsTotalCount());
        target.setNrOfPages(source.getNrOfPages());
        target.setPage(source.getPage());
        target.setPageSize(source.getPageSize());

        for (X resource : source.getItems()) {
            // The cast to Z is unchecked, so an item that is not really a Z is only caught later,
            // where a caller reads it as Z.
            target.getItems().add((Z) resource);
        }

        // Links are copied as the same Link objects; the target gets the source's self and paging
        // rels unchanged.
        for (Link link : source.getLinks()) {
            target.add(link);
        }

        return target;
    }

}
