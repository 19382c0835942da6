/*
 * Carries one FileDownloadConfiguration out of a portal inline action, so a caller receives the
 * page-scoped configuration that RetrieveDownloadConfigurationHandler looked up.
 */
package com.ixmevia.web.components.filedownload.service;

import com.ixmevia.interactions.portal.IActionResult;
import com.ixmevia.web.components.filedownload.configuration.FileDownloadConfiguration;

class DownloadConfigurationHandlerResult implements IActionResult {
	private final FileDownloadConfiguration configuration;

	public DownloadConfigurationHandlerResult(FileDownloadConfiguration configuration) {
		this.configuration = configuration;
	}

	public FileDownloadConfiguration getConfiguration() {
		return configuration;
	}
}
