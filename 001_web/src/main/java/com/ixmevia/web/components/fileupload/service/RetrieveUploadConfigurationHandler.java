/*
 * Reads the file upload configuration stored in the page scope under the id given at construction
 * and returns it wrapped in an UploadConfigurationHandlerResult. An id that is absent makes the
 * action fail.
 */
package com.ixmevia.web.components.fileupload.service;

import com.ixmevia.interactions.foundation.exception.InvalidStateException;
import com.ixmevia.interactions.portal.IActionContext;
import com.ixmevia.interactions.portal.IActionHandler;
import com.ixmevia.interactions.portal.IActionResult;
import com.ixmevia.interactions.portal.PortalException;
import com.ixmevia.web.components.fileupload.configuration.FileUploadConfiguration;

/**
 * {@link IActionHandler <code>IActionHandler</code>} for retrieving the file upload configuration stored in the page
 * scope of a given page
 */
class RetrieveUploadConfigurationHandler implements IActionHandler {

	private final String configurationId;

	public RetrieveUploadConfigurationHandler(final String configurationId) {
		this.configurationId = configurationId;
	}

	@Override
	public IActionResult handle(final IActionContext context) throws PortalException, Exception {
		// Checking for the attribute first means an unknown id raises InvalidStateException naming
		// that id, instead of returning a result that holds null.
		if (!context.getPageScope().hasAttribute(configurationId)) {
			throw new InvalidStateException("No FileUploadConfiguration found for id: " + configurationId);
		}
		return new UploadConfigurationHandlerResult((FileUploadConfiguration) context.getPageScope().getAttribute(
				configurationId));
	}

	/**
	 * Flags the action as read-only, because it only reads the page scope.
	 */
	@Override
	public boolean isReadOnly() {
		return true;
	}
}
