package com.ixmevia.web.shortcut;

import com.ixmevia.web.IProjectReference;

/**
 * An {@link IShortcut} keep additional information about a shortcut like the shortcut name in
 * addition to all information that is already part of the {@link IProjectReference} parent type.
 */
public interface IShortcut extends IProjectReference {

	/**
	 * The name of the shortcut.
	 * 
	 * @return The shortcut name. Must not be <code>null</code>.
	 */
	String getName();
}
