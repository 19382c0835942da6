/*
 * Asks the content repository whether the session's active user may access the file named by a
 * FileDownloadConfiguration, without reading the file. handle resolves the configured connection,
 * builds a content manager on it and turns the configured file id into a GUID. It then wraps the
 * boolean answer from isAuthorized in a FileDownloadAuthorizationResult. FileDownloadService runs
 * it as an inline action when only the authorization answer is needed.
 */
package com.ixmevia.web.components.filedownload.service;

import com.ixmevia.interactions.foundation.GUID;
import com.ixmevia.interactions.foundation.connectivity.IConnection;
import com.ixmevia.interactions.portal.IActionContext;
import com.ixmevia.interactions.portal.IActionHandler;
import com.ixmevia.interactions.portal.IActionResult;
import com.ixmevia.interactions.portal.IContentManager;
import com.ixmevia.interactions.portal.PortalException;
import com.ixmevia.interactions.project.IUserData;
import com.ixmevia.web.components.filedownload.configuration.FileDownloadConfiguration;

/**
 * This is the handler for checking the authorization of the currently logged
 * in user. The file id is read from the given
 * {@link FileDownloadConfiguration}.
 */
public class FileDownloadAuthorizationActionHandler implements IActionHandler {

	private final FileDownloadConfiguration configuration;

	public FileDownloadAuthorizationActionHandler(FileDownloadConfiguration configuration) {
		this.configuration = configuration;
	}

	@Override
	public IActionResult handle(IActionContext context) throws PortalException, Exception {
		IConnection connection = context.getConnectionManager().getConnection(configuration.getConnectionName());
		IContentManager contentManager = context.getContentManagerFactory().create(connection);
		IUserData userData = context.getSessionScope().getActiveUser();
		GUID fileId = GUID.valueOf(configuration.getFileId());
		// No exception is mapped here, and a false answer comes back as an ordinary result.
		return new FileDownloadAuthorizationResult(contentManager.isAuthorized(fileId, userData));
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}
}
