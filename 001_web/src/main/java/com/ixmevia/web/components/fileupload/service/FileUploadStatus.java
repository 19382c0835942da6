package com.ixmevia.web.components.fileupload.service;

import com.ixmevia.interactions.portal.IActionResult;

/**
 * Container for info about the file upload related to one {@link FileUploadActionHandler
 * <code>FileUploadActionHandler</code>} result. Contains info whether the upload has been authorized and also whether
 * the upload succeeded.
 */
public final class FileUploadStatus implements IActionResult {

	private static final long serialVersionUID = 1L;
	private final boolean isUploadAuthorized;
	private final boolean isUploadSucceeded;
	/**
	 * Kept alongside buttonKey, which holds whichever event key was set last.
	 */
	@Deprecated
	private String unauthorizedEventButtonKey = null;
	@Deprecated
	private String fileUploadedEventButtonKey = null;
	/**
	 * Null when neither event applied or no matching button was found.
	 */
	private String buttonKey;

	/**
	 * @param isUploadSucceeded -
	 *        <code>true</code> if the upload was actually performed
	 * @param isUploadAuthorized -
	 *        <code>true</code> if the upload is authorized
	 */
	public FileUploadStatus(final boolean isUploadSucceeded, final boolean isUploadAuthorized) {
		// Note the constructor takes success first but stores authorization first; both are final
		// and fixed at creation.
		this.isUploadAuthorized = isUploadAuthorized;
		this.isUploadSucceeded = isUploadSucceeded;
	}

	/**
	 * @return <code>true</code> if the upload is authorized
	 */
	public boolean isUploadAuthorized() {
		return isUploadAuthorized;
	}

	/**
	 * @return <code>true</code> if the upload succeeded
	 */
	public boolean isUploadSucceeded() {
		return isUploadSucceeded;
	}

	/**
	 * @return the button runtime key
	 */
	public String getButtonKey() {
		return buttonKey;
	}

	/**
	 * @param buttonKey
	 */
	void setButtonKey(final String buttonKey) {
		// Package-private so only the service in this package can assign keys after the upload.
		this.buttonKey = buttonKey;
	}

	/**
	 * @return the unauthorizedEventButtonKey
	 */
	public String getUnauthorizedEventButtonKey() {
		return unauthorizedEventButtonKey;
	}

	/**
	 * @param unauthorizedEventButtonKey
	 */
	void setUnauthoziedEventButtonKey(final String unauthorizedEventButtonKey) {
		this.unauthorizedEventButtonKey = unauthorizedEventButtonKey;
	}

	/**
	 * @return the fileUploadedEventButtonKey
	 */
	public String getFileUploadedEventButtonKey() {
		return fileUploadedEventButtonKey;
	}

	/**
	 * @param fileUploadedEventButtonKey
	 */
	void setFileUploadedEventButtonKey(final String fileUploadedEventButtonKey) {
		this.fileUploadedEventButtonKey = fileUploadedEventButtonKey;
	}
}
