package com.ixmevia.web.api.rendering;

import com.ixmevia.web.api.model.page.PageContent;

/**
 * Contains all information needed by the portal to render the page.
 * 
 */
public interface ITemplateContext {

	/**
	 * Returns the theme to use.
	 *
	 * @return the theme.
	 */
	public String getTheme();

	/**
	 * Returns the API base path.
	 *
	 * @return the path. Never <code>null</code>.
	 */
	public String getApiBasePath();

	/**
	 * Returns the web resource base path.
	 *
	 * @return the path. Never <code>null</code>.
	 */
	public String getWebResourceBasePath();

	/**
	 * Returns the context about the extensions.
	 *
	 * @return the context. Never <code>null</code>.
	 */
	public IExtensionContext getExtensions();

	/**
	 * Returns the current page.
	 *
	 * @return the page. Can be <code>null</code>.
	 */
	public PageContent getCurrentPage();

	/**
	 * Returns the current page as a JSON string.
	 * 
	 * @return a JSON representation of the current page.
	 */
	public String getCurrentPageJson();

	/**
	 * Returns the session id.
	 * 
	 * @return a session id.
	 */
	public String getSessionId();

	/**
	 * Determines if the development mode should be used.
	 *
	 * @return <code>true</code> if the development mode should be used.
	 */
	public boolean isDevelopmentMode();

	/**
	 * Returns the session timeout.
	 *
	 * @return the timeout.
	 */
	public int getSessionTimeout();

	/**
	 * Returns the version to use as query parameter.
	 *
	 * @return the version to use. Can be <code>null</code>.
	 */
	public String getVersionUsed();
}
