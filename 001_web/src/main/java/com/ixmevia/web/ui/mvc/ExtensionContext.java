package com.ixmevia.web.ui.mvc;

import com.ixmevia.web.api.rendering.IExtensionContext;

/**
 * Provides meta information about extensions (eg css or js) that should be included in the pages.
 */
public class ExtensionContext implements IExtensionContext {

	private final IMvcExtensionManager extensionManager;
	private final String webResourcePath;

	/**
	 * @param webResourcePath
	 *            base path for all web resources
	 * @param extensionManager
	 *            the extension manager
	 */
	public ExtensionContext(String webResourcePath, IMvcExtensionManager extensionManager) {
		this.webResourcePath = webResourcePath;
		this.extensionManager = extensionManager;
	}

	@Override
	public String[] getCssExtensionUrls() {
		final String[] cssExtensions = extensionManager.getCssExtensionUrls();
		// A new array is built on every call, so callers never see the prefixed values written
		// back to the manager.
		final String[] result = new String[cssExtensions.length];
		for (int i = 0; i < cssExtensions.length; i++) {
			// Each URL is the base path and the registered path joined with no separator added, so
			// "res/" plus "ext/a.css" gives "res/ext/a.css". The base path must end in '/' itself.
			result[i] = webResourcePath + cssExtensions[i];
		}

		return result;
	}

	@Override
	public String[] getJsExtensionUrls() {
		final String[] jsExtensions = extensionManager.getJsExtensionUrls();
		final String[] result = new String[jsExtensions.length];
		for (int i = 0; i < jsExtensions.length; i++) {
			result[i] = webResourcePath + jsExtensions[i];
		}

		return result;
	}

}
