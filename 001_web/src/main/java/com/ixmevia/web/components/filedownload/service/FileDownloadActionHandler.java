/*
 * Reads one file's metadata and full content from a content repository for the session's active
 * user, and returns both as a FileDownloadResult. The connection name and file id come from the
 * FileDownloadConfiguration given at construction. Each call to handle opens a content manager on
 * that connection. When the repository refuses access with a ContentAuthorizationException, handle
 * returns an unauthorized FileDownloadResult instead of throwing, so callers check isAuthorized
 * rather than catching.
 */
package com.ixmevia.web.components.filedownload.service;

import com.ixmevia.interactions.foundation.GUID;
import com.ixmevia.interactions.foundation.connectivity.IConnection;
import com.ixmevia.interactions.foundation.logging.LogFactory;
import com.ixmevia.interactions.foundation.logging.Logger;
import com.ixmevia.interactions.portal.IActionContext;
import com.ixmevia.interactions.portal.IActionHandler;
import com.ixmevia.interactions.portal.IActionResult;
import com.ixmevia.interactions.portal.IContentManager;
import com.ixmevia.interactions.portal.IContentMetadata;
import com.ixmevia.interactions.portal.PortalException;
import com.ixmevia.interactions.portal.exception.ContentAuthorizationException;
import com.ixmevia.interactions.project.IUserData;
import com.ixmevia.web.components.filedownload.configuration.FileDownloadConfiguration;

/**
 * This is the handler for reading the file content out of the repository. If
 * the active user is not authorized to read the file, an unauthorized result
 * is returned.
 */
public class FileDownloadActionHandler implements IActionHandler {

	private static final Logger LOG = LogFactory.getLogger(FileDownloadActionHandler.class);

	private final FileDownloadConfiguration configuration;

	public FileDownloadActionHandler(FileDownloadConfiguration configuration) {
		this.configuration = configuration;
	}

	@Override
	public IActionResult handle(IActionContext context) throws PortalException, Exception {
		IConnection connection = context.getConnectionManager().getConnection(configuration.getConnectionName());
		IContentManager contentManager = context.getContentManagerFactory().create(connection);
		IUserData userData = context.getSessionScope().getActiveUser();
		// The configured id is a string, and GUID.valueOf turns it into the key used for both the
		// metadata read and the byte read.
		GUID fileId = GUID.valueOf(configuration.getFileId());

		try {
			try {
				IContentMetadata metaData = contentManager.readMetadata(fileId, userData, true);
				// The buffer length comes from the metadata size and readBytes fills it from
				// offset 0, so the whole file is held in memory at once.
				byte[] buffer = new byte[(int) metaData.getSize()];
				contentManager.readBytes(fileId, 0, buffer, 0, (int) metaData.getSize(), userData);

				return new FileDownloadResult(buffer, metaData);
			} catch (ContentAuthorizationException e) {
				return new FileDownloadResult(false);
			}
		} catch (ContentAuthorizationException e) {
			LOG.warning(e.getMessage());
			throw e;
		}

	}

	@Override
	public boolean isReadOnly() {
		// Reports read-only because the handler only reads from the repository.
		return true;
	}

}
