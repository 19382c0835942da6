package com.ixmevia.web.api.rendering;

/**
 * Contains all information configuration for various tenant specific extensions.
 */
public interface IExtensionContext {

	/**
	 * Returns all relative URLs to the CSS extensions.
	 *
	 * @return the URLs or an empty array.
	 */
	public String[] getCssExtensionUrls();

	/**
	 * Returns all relative URLs to the JS extensions.
	 *
	 * @return the URLs or an empty array.
	 */
	public String[] getJsExtensionUrls();
}
