/*
 * Maps domain shortcuts onto REST shortcut resources by copying the shortcut name and the
 * project-reference fields onto a resource, after which the injected linker adds its links. The
 * public single-item method fills a resource the caller supplies, while the list method creates a
 * fresh resource for each element through the resource factory. Both routes end in the same
 * three-argument fromProjectReference, so field mapping and linking happen in one place.
 */
package com.ixmevia.web.rest.v1.converter.impl;

import com.ixmevia.web.IProjectReference;
import com.ixmevia.web.rest.v1.converter.IShortcutConverter;
import com.ixmevia.web.rest.v1.linker.IResourceLinker;
import com.ixmevia.web.rest.v1.resource.IResourceFactory;
import com.ixmevia.web.rest.v1.resource.IShortcut;

import java.util.ArrayList;
import java.util.List;

public class ShortcutConverter implements IShortcutConverter {
    
    private final IResourceFactory resourceFactory;
    private final IResourceLinker<IShortcut> linker;

    public ShortcutConverter(IResourceFactory resourceFactory, IResourceLinker<IShortcut> linker) {
        this.resourceFactory = resourceFactory;
        this.linker = linker;
    }

    @Override
    public IShortcut fromDomainShortcut(IShortcut shortcut, com.ixmevia.web.shortcut.IShortcut domainShortcut) {

        if (domainShortcut == null) {
            return null;
        }
        return fromProjectReference(shortcut, domainShortcut, domainShortcut.getName());
    }

    @Override
    public List<IShortcut> fromListOfDomainShortcuts(
            List<com.ixmevia.web.shortcut.IShortcut> shortcuts) {

        List<IShortcut> shortcutResources = new ArrayList<IShortcut>(
                shortcuts.size());
        for (com.ixmevia.web.shortcut.IShortcut shortcut : shortcuts) {
            // A null element yields a null entry, so the result keeps the input's size and order.
            shortcutResources.add(fromDomainShortcut(shortcut));
        }
        return shortcutResources;
    }

    private IShortcut fromDomainShortcut(
            com.ixmevia.web.shortcut.IShortcut domainShortcut) {

        if (domainShortcut == null) {
            return null;
        }
        return fromProjectReference(domainShortcut, domainShortcut.getName());
    }

    private IShortcut fromProjectReference(IProjectReference projectReference,
            String shortcutName) {

        if (projectReference == null) {
            return null;
        }

        // Each list item gets its own new resource from the factory, so no resource is shared
        // between entries.
        IShortcut shortcutResource = resourceFactory.createShorcut();
        return fromProjectReference(shortcutResource, projectReference,
                shortcutName);
    }

    private IShortcut fromProjectReference(IShortcut shortcut, IProjectReference projectReference,
            String shortcutName) {

        // Existing values on a supplied resource are overwritten field by field.
        shortcut.setName(shortcutName);
        shortcut.setProject(projectReference.getProjectName());
        shortcut.setVersion(projectReference.getVersion());
        shortcut.setChannel(projectReference.getChannel());
        shortcut.setFlow(projectReference.getFlow());
        shortcut.setLanguageCode(projectReference.getLanguageCode());
        shortcut.setUi(projectReference.getIxmeviaUI());
        shortcut.setTheme(projectReference.getTheme());
        shortcut.setPrivate(projectReference.hasPrivateAccess());

        // Linking runs only after every field is set, so links are added to a fully populated
        // resource.
        linker.link(shortcut);
        return shortcut;
    }

}
