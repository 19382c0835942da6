package com.ixmevia.web.components.fileupload.service;

/**
 * This class is for the file - validation errors
 */
public class FileValidationError {

	private String fileName;
	private String extension;
	private long fileSize;
	/**
	 * These defaults are always overwritten by the constructor, which is the only one.
	 */
	private boolean isExtensionAllowed = true;
	private boolean isValidFileSize = false;

	/**
	 * @param fileName
	 * @param extension
	 * @param fileSize
	 * @param isExtensionAllowed
	 * @param isValidFileSize
	 */
	public FileValidationError(final String fileName, final String extension, final long fileSize,
			final boolean isExtensionAllowed, final boolean isValidFileSize) {
		// All fields are set once here; the class exposes no setters, so a validation error is
		// fixed after creation.
		super();
		this.fileName = fileName;
		this.extension = extension;
		this.fileSize = fileSize;
		this.isExtensionAllowed = isExtensionAllowed;
		this.isValidFileSize = isValidFileSize;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @return the extension
	 */
	public String getExtension() {
		return extension;
	}

	/**
	 * @return the fileSize
	 */
	public long getFileSize() {
		return fileSize;
	}

	/**
	 * @return the isExtensionAllowed
	 */
	public boolean isExtensionAllowed() {
		return isExtensionAllowed;
	}

	/**
	 * @return the isValidFileSize
	 */
	public boolean isValidFileSize() {
		return isValidFileSize;
	}
}
