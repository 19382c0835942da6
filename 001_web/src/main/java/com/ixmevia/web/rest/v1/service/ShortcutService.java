/*
 * Serves shortcut resources: getShortcuts converts all of the manager's shortcuts, sorts them,
 * paginates them and adds links, while getShortcut looks one up by name. Unlike the project
 * service, sort failures are not caught here, so exceptions from the sorter reach the caller
 * unchanged.
 */
package com.ixmevia.web.rest.v1.service;

import com.ixmevia.web.IProjectReference;
import com.ixmevia.web.rest.v1.converter.IShortcutConverter;
import com.ixmevia.web.rest.v1.exception.InvalidParameterException;
import com.ixmevia.web.rest.v1.exception.ResourceNotFoundException;
import com.ixmevia.web.rest.v1.linker.IResourceLinker;
import com.ixmevia.web.rest.v1.paginator.IPaginator;
import com.ixmevia.web.rest.v1.paginator.PaginatorFactory;
import com.ixmevia.web.rest.v1.resource.IPagedObject;
import com.ixmevia.web.rest.v1.resource.IShortcut;
import com.ixmevia.web.rest.v1.sorter.SorterFactory;
import com.ixmevia.web.rest.v1.sorter.impl.ShortcutComparator;
import com.ixmevia.web.shortcut.IShortcutManager;
import com.ixmevia.web.shortcut.Shortcut;

import java.util.List;

public class ShortcutService {

    private IShortcutManager shortcutManager;
    private IShortcutConverter converter;
    private PaginatorFactory paginatorFactory;
    private IResourceLinker<IShortcut> linker;

    public ShortcutService(IShortcutManager shortcutManager, IShortcutConverter converter,
                           PaginatorFactory paginatorFactory,
                           IResourceLinker<IShortcut> linker) {
        this.shortcutManager = shortcutManager;
        this.converter = converter;
        this.paginatorFactory = paginatorFactory;
        this.linker = linker;
    }

    public void getShortcuts(IPagedObject<IShortcut> pagedObject, Integer page, Integer pageSize, String sortParameter) {

        List<IShortcut> shortcuts = converter.fromListOfDomainShortcuts(shortcutManager.getShortcuts());

        // sort the list of IShortcut resources
        shortcuts = SorterFactory.fromSortString(sortParameter, new ShortcutComparator()).sort(shortcuts);

        // paginate the list of IShortcut resources
        IPaginator<IShortcut> paginator = paginatorFactory.createFilteringPaginatorFor(shortcuts, page, pageSize);
        // The page must be filled before linking, because the linker uses the paginator's state to
        // add pagination links to pagedObject.
        paginator.paginateList(pagedObject);

        // add self Link to the list of IShortcut resources and pagination links
        linker.link(pagedObject, paginator);

    }

    /**
     * A null name is rejected as an invalid parameter before any lookup; a name the manager cannot
     * resolve yields ResourceNotFoundException.
     */
    public void getShortcut(IShortcut shortcut, String name) {
        if (name == null) {
            throw new InvalidParameterException("Parameter 'name' is required.");
        }
        // Private shortcuts too, as the list shows them and links to them.
        IProjectReference projectReference = shortcutManager.getProjectRequest(name, true);
        if (projectReference == null) {
            throw new ResourceNotFoundException("Shortcut with name '" + name + "' was not found.");
        }
        // Fully qualified because the imported IShortcut is the REST resource type; the domain
        // Shortcut is rebuilt from the resolved reference and the requested name, then converted
        // into the caller's resource.
        com.ixmevia.web.shortcut.IShortcut domainShortcut = new Shortcut(projectReference, name);
        converter.fromDomainShortcut(shortcut, domainShortcut);
    }

}
