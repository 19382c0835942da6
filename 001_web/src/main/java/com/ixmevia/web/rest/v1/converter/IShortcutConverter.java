package com.ixmevia.web.rest.v1.converter;

import com.ixmevia.web.rest.v1.resource.IShortcut;

import java.util.List;

/**
 * Interface for a shortcut converter
 */
public interface IShortcutConverter {
    /**
     * Creates an ean {@link IShortcut} based on a project shortcut @param domainShortcut
     * @param resultShortcut The shortcut resource to fill
     * @param domainShortcut The project specific shortcut object
     * @return The ean shortcut object
     */
    IShortcut fromDomainShortcut(IShortcut resultShortcut, final com.ixmevia.web.shortcut.IShortcut domainShortcut);
    
    /**
     * Creates an ean {@link IShortcut}s based on a list of project specific shortcut objects @param domainShortcuts
     * @param domainShortcuts The project specific shortcuts list
     * @return The ean shortcuts list
     */
    List<IShortcut> fromListOfDomainShortcuts(final List<com.ixmevia.web.shortcut.IShortcut> domainShortcuts);
}
