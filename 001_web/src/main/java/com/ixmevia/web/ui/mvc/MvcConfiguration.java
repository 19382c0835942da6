package com.ixmevia.web.ui.mvc;

import java.util.ArrayList;
import java.util.List;

/**
 * Configuration class for MVC UI. Contains everything needed to build the components and services
 * for the UI.
 */
public class MvcConfiguration {

	private final List<MvcThemeConfiguration> themes;
	/**
	 * Both fields keep their Java defaults until set: development mode is false and the version is
	 * null.
	 */
	private boolean developmentMode;
	private String versionUsed;

	/**
	 * Creates an empty configuration.
	 */
	public MvcConfiguration() {
		themes = new ArrayList<MvcThemeConfiguration>();
	}

	/**
	 * 
	 * @return the version used in the mvc rendering.
	 */
	public String getVersionUsed() {
		return versionUsed;
	}

	/**
	 * Sets the version used in mvc rendering i.e. for the resource path.
	 * 
	 * @param versionUsed
	 *            the version used in the mvc rendering
	 */
	public void setVersionUsed(final String versionUsed) {
		this.versionUsed = versionUsed;
	}

	/**
	 * Returns whether the template should be reloaded on every page change.
	 * 
	 * @return whether the template should be reloaded on every page change
	 */
	public boolean isDevelopmentMode() {
		return developmentMode;
	}

	/**
	 * Sets whether the template should be reloaded on every page change.
	 * 
	 * @param developmentMode
	 *            whether the template should be reloaded on every page change
	 */
	public void setDevelopmentMode(final boolean developmentMode) {
		this.developmentMode = developmentMode;
	}

	/**
	 * Themes in this configuration.
	 * 
	 * @return themes in this configuration
	 */
	public List<MvcThemeConfiguration> getThemes() {
		// This returns the live list, not a copy, so changes made by callers bypass the null check
		// in addTheme.
		return themes;
	}

	/**
	 * Adds a theme to the configuration.
	 * 
	 * @param theme
	 *            theme to add
	 */
	public void addTheme(final MvcThemeConfiguration theme) {
		// Null themes are rejected here so that code reading the themes list never meets a null
		// entry.
		if (theme == null) {
			throw new IllegalArgumentException("theme is mandatory");
		}
		themes.add(theme);
	}
}
