package com.ixmevia.web.components.fileupload.configuration;

import java.io.Serializable;

/**
 * This class represents the configuration for a single file upload element. The
 * configuration includes the name of the container which holds the file upload element, the mapping
 * of attributes to get the file information and the settings for the file upload.
 */
public class FileUploadConfiguration implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String id;
	private final String containerName;
	private final FileUploadMapping mapping;
	private final FileUploadSettings settings;

	/**
	 * Constructs a new {@link FileUploadConfiguration}.
	 * 
	 * @param id
	 *            the id of this configuration
	 * @param containerName
	 *            the name of the container on the page holding the file upload element
	 * @param mapping
	 *            the file element mapping of attributes
	 * @param settings
	 *            the settings for the file upload
	 */
	public FileUploadConfiguration(String id, String containerName, FileUploadMapping mapping, FileUploadSettings settings) {
		this.id = id;
		this.containerName = containerName;
		this.mapping = mapping;
		this.settings = settings;
	}

	public String getId() {
		return id;
	}

	public String getContainerName() {
		return containerName;
	}

	public FileUploadMapping getMapping() {
		return mapping;
	}

	public FileUploadSettings getSettings() {
		return settings;
	}
}
