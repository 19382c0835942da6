package com.ixmevia.web.shortcut;

import com.ixmevia.interactions.foundation.io.IResource;
import com.ixmevia.web.ProjectReference;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of a shortcut manager that loads the definitions from a property file.
 * Each shortcut has the name shortcut.<shortcutName>.<propertyName> where the supported
 * properties are project, flow, version, ui, theme, languageCode, channel and private.
 * The "private" property hides the shortcut unless private shortcuts are explicitly requested.
 */
public class ShortcutManager implements IShortcutManager {

	private static final Logger LOG = LoggerFactory.getLogger(ShortcutManager.class);

	private static final String DEFAULT_SHORTCUT_NAME = "default";
	private static final String PREFIX = "shortcut.";

	private final IResource propertiesResource;
	
	
	public ShortcutManager(IResource properties) {
		this.propertiesResource = properties;
	}
	
	@Override
	public ProjectReference getProjectRequest(String shortcut) {
		return getProjectRequest(shortcut, false);
	}
	
	@Override
	public ProjectReference getProjectRequest(String shortcutName, boolean includePrivate) {
		Map<String, Shortcut> shortcuts = getShortcutsMap();
		// An unknown name and a private name without includePrivate both return null.
		if(shortcuts.containsKey(shortcutName)) {
			Shortcut shortcutObj = shortcuts.get(shortcutName);

			// shortcut found but private, not allowed. Return null even if only one shortcut
			// is defined (we could also return another shortcut)
			if (!includePrivate && shortcutObj.hasPrivateAccess()) {
				return null;
			}
			else {
				return shortcuts.get(shortcutName);
			}
		}
		return null;
	}
	
	@Override
	public ProjectReference getDefaultProjectRequest() {
		Map<String, Shortcut> shortcuts = getShortcutsMap();
		// A single defined shortcut becomes the default even when it is private or named
		// otherwise.
		if(shortcuts.size() == 1) {
			return shortcuts.values().iterator().next();
		}
		else {
			// don't return private shortcuts here
			return getProjectRequest(DEFAULT_SHORTCUT_NAME);
		}
	}

	/**
	 * The property resource is re-read and parsed on every call, so edits to the file show up
	 * without a restart.
	 */
	private Map<String, Shortcut> getShortcutsMap() {
		Map<String, Shortcut> shortcuts = new HashMap<String, Shortcut>();
		Properties properties = new Properties();
		try (InputStream in = propertiesResource.asInputStream()) {
			properties.load(in);
		}
		catch(Exception e) {
			// A resource that cannot be read aborts the whole lookup instead of yielding an empty
			// shortcut list.
			throw new IllegalStateException("Could not read shortcut properties", e);
		}

		for(Object objKey : properties.keySet()) {
			String key = (String)objKey;
			if(!key.startsWith(PREFIX)) continue;
			// The name cannot contain a dot: "shortcut.a.b.project" splits into four parts and is
			// skipped.
			String[] data = key.split("\\.");
			if(data.length != 3) continue;

			String shortcutName = data[1];
			// we already have a value about this shortcut
			if(shortcuts.containsKey(shortcutName)) continue;

			// All properties of a shortcut are read in one pass, so later keys for the same name
			// are skipped above.
			String shortcutPrefix = PREFIX + shortcutName + ".";
			String projectProperty = shortcutPrefix + "project";
			if(!properties.containsKey(projectProperty)) {
				// A shortcut without a project entry is dropped from every lookup, the default
				// included.
				LOG.warn("Found shortcut '{}' but 'project' is not specified. This shortcut is therefore ignored", shortcutName);
				continue;
			}
				
			Shortcut request = new Shortcut(shortcutName, properties.getProperty(projectProperty));
			request.setFlow(properties.getProperty(shortcutPrefix + "flow", ""));
			request.setVersion(properties.getProperty(shortcutPrefix + "version", ""));
			request.setIxmeviaUI(properties.getProperty(shortcutPrefix + "ui", ""));
			request.setTheme(properties.getProperty(shortcutPrefix + "theme", ""));
			request.setLanguageCode(properties.getProperty(shortcutPrefix + "languageCode", ""));
			request.setChannel(properties.getProperty(shortcutPrefix + "channel", ""));
			// Only the text "true", ignoring case, makes a shortcut private; a missing or other
			// value leaves it public.
			request.setPrivateAccess(Boolean.parseBoolean(properties.getProperty(shortcutPrefix + "private", "")));
			shortcuts.put(shortcutName, request);
		}
		return shortcuts;
	}

	@Override
	public List<String> getShortcutNames() {
		return new ArrayList<String>(getShortcutsMap().keySet());
	}

	@Override
	public List<IShortcut> getShortcuts() {
		return new ArrayList<IShortcut>(getShortcutsMap().values());
	}
}
