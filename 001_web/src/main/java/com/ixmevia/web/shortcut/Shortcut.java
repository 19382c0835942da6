package com.ixmevia.web.shortcut;

import com.ixmevia.web.IProjectReference;
import com.ixmevia.web.ProjectReference;

/**
 * Default implementation of an IShortcut
 */
public class Shortcut extends ProjectReference implements IShortcut {

	private static final long serialVersionUID = 1L;
	private final String name;
	
	/**
	 * Creates an instance with the given name and project.
	 * 
	 * @param name The shortcut's name.
	 * @param project The project the shortcut points to.
	 */
	public Shortcut(String name, String project) {
		// The project reference base is built first; the name is only stored here and is not
		// checked for null.
		super(project);
		this.name = name;
	}
	
	/**
	 * Creates an instance by name and copying a project request
	 * 
	 * @param projectReference The project reference to copy
	 * @param name The name of the shortcut.
	 */
	public Shortcut(IProjectReference projectReference, String name) {
		// Copies the given reference through the base constructor, then attaches this shortcut
		// name to the copy.
		super(projectReference);
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}
}
