/*
 * Holds the boolean answer of an authorization check so it can be returned from an inline action;
 * the constructor sets it through the setter.
 */
package com.ixmevia.web.components.filedownload.service;

import com.ixmevia.interactions.portal.IActionResult;

public class FileDownloadAuthorizationResult implements IActionResult {
	private static final long serialVersionUID = 1L;
	private boolean authorized;

	public FileDownloadAuthorizationResult(boolean authorized) {
		setAuthorized(authorized);
	}

	public boolean isAuthorized() {
		return authorized;
	}

	public void setAuthorized(boolean authorized) {
		this.authorized = authorized;
	}
}
