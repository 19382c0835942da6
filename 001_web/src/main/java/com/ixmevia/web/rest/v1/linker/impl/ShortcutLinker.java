/*
 * Attaches links to shortcut resources. A single shortcut gets a self link addressed by its name.
 * A page of shortcuts gets self, first and last links, plus prev and next where they exist. The
 * sort value given at construction is passed through LinkerUtils.expandLink into every page link,
 * so that value follows the reader from page to page.
 */
package com.ixmevia.web.rest.v1.linker.impl;

import static com.ixmevia.web.rest.v1.linker.impl.LinkerUtils.expandLink;
import static org.springframework.hateoas.mvc.ControllerLinkBuilder.linkTo;
import static org.springframework.hateoas.mvc.ControllerLinkBuilder.methodOn;

import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.web.rest.v1.controller.ShortcutsRestController;
import com.ixmevia.web.rest.v1.linker.IResourceLinker;
import com.ixmevia.web.rest.v1.paginator.IPaginator;
import com.ixmevia.web.rest.v1.resource.IPagedObject;
import com.ixmevia.web.rest.v1.resource.IShortcut;

import org.springframework.hateoas.ResourceSupport;

/**
 * The linker class for shortcut resources.
 */
public class ShortcutLinker implements IResourceLinker<IShortcut> {
    /**
     * Null unless a non-empty sort was given to the constructor; when null, expandLink receives no
     * sort value.
     */
    private String sort;

    public ShortcutLinker() {
        // No arg constructor
    }

    public ShortcutLinker(final String sort) {
        if (!StringUtil.isEmpty(sort)) {
            // Spaces become plus signs, e.g. "name desc" becomes "name+desc", the query-string
            // form of a space.
            this.sort = sort.replaceAll(" ", "+");
        }
    }

    @Override
    public void link(IShortcut shortcut) {
        if (shortcut instanceof ResourceSupport) {
            ResourceSupport related = (ResourceSupport) shortcut;
            related.add(linkTo(methodOn(ShortcutsRestController.class).getShortcut(shortcut.getName()))
                    .withSelfRel());
        }
    }

    @Override
    public void link(IPagedObject<IShortcut> pagedObject, IPaginator<IShortcut> paginator) {
        if (pagedObject instanceof ResourceSupport) {
            ResourceSupport related = (ResourceSupport) pagedObject;

            // Every page link keeps the current page size and differs only in the page number
            // taken from the paginator, e.g. page 2 of 3 links to 1 and 3 as first and last, and
            // to 1 and 3 as prev and next.
            related.add(expandLink(
                    linkTo(methodOn(ShortcutsRestController.class)
                            .getShortcuts(pagedObject.getPage(), pagedObject.getPageSize(), null))
                                    .withSelfRel(),
                    sort, null));
            related.add(expandLink(linkTo(methodOn(ShortcutsRestController.class)
                    .getShortcuts(paginator.getFirstPage(), pagedObject.getPageSize(), null)).withRel("first"), sort,
                    null));
            related.add(expandLink(linkTo(methodOn(ShortcutsRestController.class)
                    .getShortcuts(paginator.getLastPage(), pagedObject.getPageSize(), null)).withRel("last"), sort,
                    null));

            // Prev and next are added only when they lead to another page, so page 1 has no prev
            // link and the last page has no next link.
            if (paginator.hasPrevPage()) {
                related.add(expandLink(linkTo(methodOn(ShortcutsRestController.class)
                        .getShortcuts(paginator.getPrevPage(), pagedObject.getPageSize(), null)).withRel("prev"), sort,
                        null));
            }

            if (paginator.hasNextPage()) {
                related.add(expandLink(linkTo(methodOn(ShortcutsRestController.class)
                        .getShortcuts(paginator.getNextPage(), pagedObject.getPageSize(), null)).withRel("next"), sort,
                        null));
            }
        }
    }
}
