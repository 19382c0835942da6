package com.ixmevia.web.plugin;

import com.ixmevia.web.UrlBuilder;

/**
 * Collects metadata about plugins. 
 */
public interface IPluginMetadata {

	/**
	 * Returns the {@link PluginVersion}.
	 * 
	 * @return The version of the plugin.
	 */
	PluginVersion getVersion();

	/**
	 * Returns the name of the plugin.
	 * 
	 * @return The name of the plugin.
	 */
	String getName();

	/**
	 * Returns a text description - if available - of the plugin.
	 * 
	 * @return A text description or <code>null</code>.
	 */
	String getDescription();

	/**
	 * @return The group id (as used by maven) of the plugin.
	 */
	String getGroupId();

	/**
	 * @return The artifact id (as used by maven) of the plugin.
	 */
	String getArtifactId();

	/**
	 * Returns the base url for the documentation of the plugin.
	 * 
	 * @see UrlBuilder
	 * @return The base url for the documentation of the plugin or <code>null</code>.
	 */
	String getDocumentationUrl(UrlBuilder urlBuilder);

	/**
	 * Returns the base url for the plugin.
	 * 
	 * @return A url to the plugin or <code>null</code>.
	 */
	String getUrl();
	
}
