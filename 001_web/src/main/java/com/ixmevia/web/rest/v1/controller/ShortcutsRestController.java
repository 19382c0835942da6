/*
 * Serves JSON endpoints that list shortcuts page by page and fetch one shortcut by name, reading
 * them through the injected shortcut manager. The converter and paginator factory are built once
 * and shared. Each request creates its own ShortcutService and linker, uses them once and drops
 * them, so nothing from a request is kept on the controller. The service fills an empty
 * PagedObject or Shortcut in place, and the list result is then copied into PagedShortcuts.
 */
package com.ixmevia.web.rest.v1.controller;

import com.ixmevia.web.rest.v1.converter.IShortcutConverter;
import com.ixmevia.web.rest.v1.converter.impl.PagedObjectConverter;
import com.ixmevia.web.rest.v1.converter.impl.ShortcutConverter;
import com.ixmevia.web.rest.v1.linker.impl.ShortcutLinker;
import com.ixmevia.web.rest.v1.paginator.PaginatorFactory;
import com.ixmevia.web.rest.v1.resource.IShortcut;
import com.ixmevia.web.rest.v1.resource.impl.PagedObject;
import com.ixmevia.web.rest.v1.resource.impl.PagedShortcuts;
import com.ixmevia.web.rest.v1.resource.impl.ResourceFactory;
import com.ixmevia.web.rest.v1.resource.impl.Shortcut;
import com.ixmevia.web.rest.v1.service.ShortcutService;
import com.ixmevia.web.shortcut.IShortcutManager;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Shortcuts rest controller.
 *
 */
@Api(value = "Shortcuts", description = "Responsible for operations on shortcuts.", position = 5)
@Controller
@RequestMapping(value = ShortcutsRestController.MAPPING, produces = "application/json")
public class ShortcutsRestController extends AbstractRestController {
    // Internal vars ..................................................................................................

    public static final String NAME = "shortcuts";
    /**
     * Resolves to "/shortcuts"; the single-shortcut route adds the name as "/shortcuts/{name}".
     */
    public static final String MAPPING = "/" + NAME;

    /**
     * One converter for the controller's lifetime. Its own ShortcutLinker is built without a sort,
     * whereas getShortcuts gives the service a second linker that carries the request's sort.
     */
    private final IShortcutConverter converter;
    private final IShortcutManager shortcutManager;
    private final PaginatorFactory paginatorFactory;

    // Constructor ....................................................................................................

    /**
     * @param shortcutManager of the platform.
     */
    @Autowired
    public ShortcutsRestController(final IShortcutManager shortcutManager) {
        this.shortcutManager = shortcutManager;
        this.converter = new ShortcutConverter(new ResourceFactory(), new ShortcutLinker());
        // Paging defaults are fixed here at construction and reused by every request.
        this.paginatorFactory = new PaginatorFactory(DEFAULT_PAGE_NUMBER, DEFAULT_PAGE_SIZE);
    }

    // Shortcuts ......................................................................................................

    @ApiOperation(value = "List Shortcuts", notes = "Returns a paged list of shortcuts.", position = 0)
    @RequestMapping(method = RequestMethod.GET)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public PagedShortcuts getShortcuts(@ApiParam(name = "page", value = "The page number.") @RequestParam(required = false) final Integer page,
                                       @ApiParam(name = "pageSize", value = "The number of items per page.") @RequestParam(required = false) final Integer pageSize,
                                       @ApiParam(name = "sort", value = "The properties to sort on (comma separated).") @RequestParam(value = "sort", required = false) final String sortParameter) {

        // The request parameter is named sort but bound to sortParameter. It goes both into the
        // linker and into getShortcuts, and page, pageSize and sort may each be null.
        final PagedObject<IShortcut> pagedShortcuts = new PagedObject<IShortcut>();
        new ShortcutService(shortcutManager, converter, paginatorFactory, new ShortcutLinker(sortParameter)).getShortcuts(pagedShortcuts, page, pageSize, sortParameter);
        return PagedObjectConverter.convert(pagedShortcuts, new PagedShortcuts());
    }

    // Shortcut .......................................................................................................

    @ApiOperation(value = "View Shortcut", notes = "View the shortcut with the specified name.", position = 1)
    @RequestMapping(value = "/{name}", method = RequestMethod.GET)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public Shortcut getShortcut(@ApiParam(name = "name", value = "The shortcut name.") @PathVariable("name") final String name) {

        final Shortcut shortcut = new Shortcut();
        // This lookup takes no sort, so it uses the no-argument ShortcutLinker. The path name goes
        // to the service unchanged, with no id rewriting as in the projects controller.
        new ShortcutService(shortcutManager, converter, paginatorFactory, new ShortcutLinker()).getShortcut(shortcut, name);
        return shortcut;
    }
}
