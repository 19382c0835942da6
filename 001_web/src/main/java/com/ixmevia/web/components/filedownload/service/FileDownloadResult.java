/*
 * Holds the outcome of a file download. It is either the file bytes with their metadata, which
 * always counts as authorized, or only an authorization flag with null contents and metadata. For
 * an unauthorized result, FileDownloadService may later set the key of the page's "Unauthorized"
 * button; otherwise that key stays null.
 */
package com.ixmevia.web.components.filedownload.service;

import com.ixmevia.interactions.portal.IActionResult;
import com.ixmevia.interactions.portal.IContentMetadata;

public class FileDownloadResult implements IActionResult {
	private static final long serialVersionUID = 1L;
	private final IContentMetadata fileMetaData;
	private final byte[] fileContents;
	private final boolean isAuthorized;
	private String unauthorizedEventButtonKey = null;

	public FileDownloadResult(boolean isAuthorized) {
		this.isAuthorized = isAuthorized;
		this.fileContents = null;
		this.fileMetaData = null;
	}

	public FileDownloadResult(byte[] fileContent, IContentMetadata fileMetaData) {
		this.fileContents = fileContent;
		this.fileMetaData = fileMetaData;
		this.isAuthorized = true;
	}

	public IContentMetadata getFileMetaData() {
		return fileMetaData;
	}

	public byte[] getFileContents() {
		return fileContents;
	}

	public boolean isAuthorized() {
		return isAuthorized;
	}

	public String getUnauthorizedEventButtonKey() {
		return unauthorizedEventButtonKey;
	}

	/**
	 * Package-private, so only the service in this package fills in the key.
	 */
	void setUnauthorizedEventButtonKey(String key) {
		this.unauthorizedEventButtonKey = key;
	}

}
