package com.ixmevia.web.shortcut;

import com.ixmevia.web.IProjectReference;

import java.util.List;

/**
 * An {@link IShortcutManager} allows pre defining project requests in property files
 * and retrieving them with a unique shortcut name.
 */
public interface IShortcutManager {

	/**
	 * Returns the {@link IProjectReference} matching the specified shortcut or <code>null</code> if
	 * the shortcut could not be found.	
	 * 
	 * @param shortcut The shortcut to look for. Must not be <code>null</code>.
	 * 
	 * @return The {@link IProjectReference} or <code>null</code> if the shortcut could not be resolved.
	 */
	public IProjectReference getProjectRequest(String shortcut);

	/**
	 * Returns the {@link IProjectReference} matching the specified shortcut or <code>null</code> if
	 * the shortcut could not be found.	
	 * 
	 * @param shortcut The shortcut to look for. Must not be <code>null</code>.
	 * @param includePrivate If <code>true</code> private shortcuts will be included.
	 * 
	 * @return The {@link IProjectReference} or <code>null</code> if the shortcut could not be resolved.
	 */
	public IProjectReference getProjectRequest(String shortcut, boolean includePrivate);
	
	/**
	 * Returns a default request which matches either the request having the {@link IShortcut#getName()}
	 * being "default" or the only request found in case only one request is defined.
	 * 
	 * @return The default shortcut or <code>null</code> if multiple shortcuts are available but none of them matches the criteria.
	 * 
	 */
	public IProjectReference getDefaultProjectRequest();
	
	/**
	 * Returns a list of shortcut names.
	 * 
	 * @return The list of shortcut names or an empty list if no shortcut was found. Never <code>null</code>.
	 */
	public List<String> getShortcutNames();
	
	/**
	 * Returns a list of {@link IShortcut} instances.
	 * 
	 * @return The list of shortcuts or an empty list if no shortcut was found. Never <code>null</code>.
	 */
	public List<IShortcut> getShortcuts();
	
}
