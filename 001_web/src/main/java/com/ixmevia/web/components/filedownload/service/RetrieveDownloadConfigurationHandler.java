/*
 * Fetches the FileDownloadConfiguration stored in the page scope under a given id and wraps it in
 * a DownloadConfigurationHandlerResult. A missing id raises InvalidStateException naming that id,
 * so callers never receive an empty result.
 */
package com.ixmevia.web.components.filedownload.service;

import com.ixmevia.interactions.foundation.exception.InvalidStateException;
import com.ixmevia.interactions.portal.IActionContext;
import com.ixmevia.interactions.portal.IActionHandler;
import com.ixmevia.interactions.portal.IActionResult;
import com.ixmevia.interactions.portal.PortalException;
import com.ixmevia.web.components.filedownload.configuration.FileDownloadConfiguration;

class RetrieveDownloadConfigurationHandler implements IActionHandler {
	private final String configurationId;

	public RetrieveDownloadConfigurationHandler(String configurationId) {
		this.configurationId = configurationId;
	}

	@Override
	public IActionResult handle(IActionContext context) throws PortalException, Exception {
		if (context.getPageScope().hasAttribute(configurationId)) {
			// The stored attribute must be a FileDownloadConfiguration; any other type fails this
			// cast with ClassCastException.
			FileDownloadConfiguration config = (FileDownloadConfiguration) context.getPageScope().getAttribute(configurationId);
			return new DownloadConfigurationHandlerResult(config);
		}
		throw new InvalidStateException("No FileDownloadConfiguration found for id: " + configurationId);
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}

}
