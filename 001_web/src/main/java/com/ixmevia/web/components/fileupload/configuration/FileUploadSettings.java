/*
 * Mutable holder of the per-element upload options: allowed extensions, size limit, connection
 * name, temporary storage, single-file mode, case id and roles. Every field starts unset, meaning
 * null or false, except maxFileSize, which starts at -1.
 */
package com.ixmevia.web.components.fileupload.configuration;

import java.io.Serializable;

/**
 * This class holds the settings for the file upload element.
 */
public class FileUploadSettings implements Serializable {
	private String[] allowedExtensions;
	/**
	 * Stays -1 until setMaxFileSize is called.
	 */
	private int maxFileSize = -1;
	private String connection;
	private boolean storeTemporary;
	private boolean singleFileMode;
	private Long caseId;
	private String[] roles;

	public String[] getAllowedExtensions() {
		return allowedExtensions;
	}

	/**
	 * The array is stored as given, not copied.
	 */
	public void setAllowedExtensions(String[] allowedExtensions) {
		this.allowedExtensions = allowedExtensions;
	}

	public int getMaxFileSize() {
		return maxFileSize;
	}

	public void setMaxFileSize(int maxFileSize) {
		this.maxFileSize = maxFileSize;
	}

	public String getConnection() {
		return connection;
	}

	public void setConnection(String connection) {
		this.connection = connection;
	}

	public boolean isStoreTemporary() {
		return storeTemporary;
	}

	public void setStoreTemporary(boolean storeTemporary) {
		this.storeTemporary = storeTemporary;
	}

	public boolean isSingleFileMode() {
		return singleFileMode;
	}

	public void setSingleFileMode(boolean singleFileMode) {
		this.singleFileMode = singleFileMode;
	}

	public Long getCaseId() {
		return caseId;
	}

	public void setCaseId(Long caseId) {
		this.caseId = caseId;
	}

	/**
	 * Tests only for null, so an empty roles array still counts as having roles.
	 */
	public boolean hasRoles() {
		return this.roles != null;
	}

	public String[] getRoles() {
		return roles;
	}

	public void setRoles(String[] roles) {
		this.roles = roles;
	}
}
