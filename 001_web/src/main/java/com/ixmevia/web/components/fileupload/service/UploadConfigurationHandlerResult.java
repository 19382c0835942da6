package com.ixmevia.web.components.fileupload.service;

import com.ixmevia.interactions.portal.IActionResult;
import com.ixmevia.web.components.fileupload.configuration.FileUploadConfiguration;

/**
 * Simple {@link IActionResult <code>IActionResult</code>} implementation, wrapping a
 * {@link FileUploadConfiguration <code>FileUploadConfiguration</code>}
 */
class UploadConfigurationHandlerResult implements IActionResult {

	/**
	 * Action results are serializable, so the wrapped configuration travels with this result.
	 */
	private static final long serialVersionUID = 1L;

	private final FileUploadConfiguration configuration;

	/**
	 * Create a new {@link UploadConfigurationHandlerResult <code>UploadConfigurationHandlerResult</code>} instance
	 * with the given {@link FileUploadConfiguration <code>FileUploadConfiguration</code>}.
	 * 
	 * @param configuration
	 *        the {@link FileUploadConfiguration <code>FileUploadConfiguration</code>} to be wrapped
	 */
	public UploadConfigurationHandlerResult(final FileUploadConfiguration configuration) {
		// The configuration is stored as given; a null value is passed on unchanged to callers.
		this.configuration = configuration;
	}

	/**
	 * @return the {@link FileUploadConfiguration <code>FileUploadConfiguration</code>}
	 */
	public FileUploadConfiguration getConfiguration() {
		return configuration;
	}
}
