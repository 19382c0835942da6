package com.ixmevia.web.components.fileupload.configuration;

import com.ixmevia.interactions.metamodel.AttributeReference;

import java.io.Serializable;

/**
 * This class holds information regarding the mapping of the different entity attributes for the same
 * object to manage the file data.
 */
public class FileUploadMapping implements Serializable {
	private final String fileEntityName;
	private final String fileId;
	private String fileName;
	private String fileType;
	private String fileSize;
	private String fileCreatedBy;
	private String fileCreationDate;
	/**
	 * Optional and nullable; unlike the string fields this holds a value rather than an attribute
	 * name.
	 */
	private Long caseId;
	/**
	 * Optional reference set after construction; null when not configured.
	 */
	private AttributeReference updateFileId;

	/**
	 * Constructs a new {@link FileUploadMapping}.
	 * 
	 * @param fileEntityName
	 *            the name of the entity holding this mapping
	 * @param fileId
	 *            the file id mapping
	 */
	public FileUploadMapping(String fileEntityName, String fileId) {
		this.fileEntityName = fileEntityName;
		this.fileId = fileId;
	}

	public String getFileEntityName() {
		return fileEntityName;
	}

	public String getFileId() {
		return fileId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getFileCreatedBy() {
		return fileCreatedBy;
	}

	public void setFileCreatedBy(String fileCreatedBy) {
		this.fileCreatedBy = fileCreatedBy;
	}

	public String getFileCreationDate() {
		return fileCreationDate;
	}

	public void setFileCreationDate(String fileCreationDate) {
		this.fileCreationDate = fileCreationDate;
	}

	public Long getCaseId() {
		return caseId;
	}

	public void setCaseId(Long caseId) {
		this.caseId = caseId;
	}

	public AttributeReference getUpdateFileId() {
		return updateFileId;
	}

	public void setUpdateFileId(AttributeReference updateFileId) {
		this.updateFileId = updateFileId;
	}
}
