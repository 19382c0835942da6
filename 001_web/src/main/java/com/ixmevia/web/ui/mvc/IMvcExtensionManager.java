package com.ixmevia.web.ui.mvc;

/**
 * Keeps track of the extensions (eg css and js) in the MVC UI.
 */
public interface IMvcExtensionManager {

	/**
	 * @return http paths to all registered css resources, never {@code null}, but might be an empty array
	 */
	public abstract String[] getCssExtensionUrls();

	/**
	 * Registers a CSS resource that will be included in all pages.
	 *
	 * @param resourcePath
	 *            path (http) to the style sheet to register
	 */
	public abstract void registerCss(String resourcePath);

	/**
	 * @return http paths to all registered js resources, never {@code null}, but might be an empty array
	 */
	public abstract String[] getJsExtensionUrls();

	/**
	 * Registers a Javascript resource that will be included in all pages.
	 *
	 * @param resourcePath
	 *            path (http) to the Javascript file to register
	 */
	public abstract void registerJs(String resourcePath);

}
