/*
 * Coordinates file downloads for a portal session by running inline actions in a fixed order.
 * First it looks up the page-scoped FileDownloadConfiguration by its id, then it hands that
 * configuration to a handler that either reads the file or checks authorization. Portal exceptions
 * from the second action are rethrown as AppException. When a download is refused, the service
 * searches the current page's element tree for the matching download container. It records the
 * runtime key of that container's button named "Unauthorized" on the result, so the caller can
 * trigger that button's event.
 */
package com.ixmevia.web.components.filedownload.service;

import com.ixmevia.interactions.composer.IButton;
import com.ixmevia.interactions.composer.IContainer;
import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.foundation.exception.AppException;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.portal.IPortalSession;
import com.ixmevia.interactions.portal.PortalException;
import com.ixmevia.web.components.filedownload.configuration.FileDownloadConfiguration;

@SuppressWarnings("restriction")
public class FileDownloadService {
	public FileDownloadResult retrieveFile(IPortalSession session, String configurationId) throws AppException {
		// The cast relies on RetrieveDownloadConfigurationHandler returning a
		// DownloadConfigurationHandlerResult; that handler throws instead when the id is absent
		// from page scope.
		DownloadConfigurationHandlerResult result = (DownloadConfigurationHandlerResult) session.executeInlineAction(new RetrieveDownloadConfigurationHandler(configurationId), null);
		FileDownloadConfiguration fileConfiguration = result.getConfiguration();

		FileDownloadResult fileDownloadResult;
		try {
			fileDownloadResult = (FileDownloadResult) session.executeInlineAction(new FileDownloadActionHandler(fileConfiguration), null);

		} catch (PortalException e) {
			throw new AppException(e);
		}
		// Only a refused download gets a button key; an authorized result keeps it null.
		if (!fileDownloadResult.isAuthorized()) {
			fileDownloadResult.setUnauthorizedEventButtonKey(getUnauthorizedEventButtonKey(session, fileConfiguration));
		}
		return fileDownloadResult;

	}

	public boolean isAuthorized(IPortalSession session, String configurationId) {
		DownloadConfigurationHandlerResult result = (DownloadConfigurationHandlerResult) session.executeInlineAction(new RetrieveDownloadConfigurationHandler(configurationId), null);
		FileDownloadConfiguration fileConfiguration = result.getConfiguration();

		try {
			FileDownloadAuthorizationResult authorizationCheckResult = (FileDownloadAuthorizationResult) session.executeInlineAction(new FileDownloadAuthorizationActionHandler(fileConfiguration), null);
			return authorizationCheckResult.isAuthorized();
		} catch (PortalException e) {
			throw new AppException(e);
		}

	}

	private String getUnauthorizedEventButtonKey(IPortalSession session, FileDownloadConfiguration fileConfiguration) {
		IContainer downloadContainer = getDownloadContainer(session.getCurrentPage().getElements(), fileConfiguration.getContainerName());
		IElement button = getChildUnauthorizedEventButton(downloadContainer);
		if (button != null) {
			return button.getRuntimeKey().getKeyString();
		}

		// Null when no direct child button is named "Unauthorized", which leaves the result
		// without a key.
		return null;
	}

	/**
	 * This method traverses through the elements of the given page and finds
	 * all {@link IContainer}s. If we find a {@link IContainer} with the type
	 * "AQ_File_Download" and name equal to the provided containerName, we will
	 * return the container
	 * 
	 * @param containerElements
	 * @param containerName
	 *            of the container to find
	 * @return found {@link IContainer}, null if no container was found
	 */
	private IContainer getDownloadContainer(IElement[] containerElements, String containerName) {
		// The search is depth-first: each container is tested before its children are searched,
		// and the first match in element order wins. A matching outer container therefore hides
		// any same-named nested one.
		for (IElement element : containerElements) {
			if (element instanceof IContainer) {
				IContainer container = (IContainer) element;

				if (isTheCurrentDownloadContainer(container, containerName)) {
					return container;
				}

				IContainer containerFromChildren = getDownloadContainer(container.getElements(), containerName);
				if (containerFromChildren != null) {
					return containerFromChildren;
				}
			}
		}
		return null;
	}

	private boolean isTheCurrentDownloadContainer(IContainer container, String containerName) {
		return StringUtil.equal("AQ_File_Download", container.getTypeName()) && StringUtil.equal(containerName, container.getName());
	}

	private IElement getChildUnauthorizedEventButton(IContainer container) {
		IElement[] children = container.getElements();
		// Only direct children are checked, so a button nested deeper inside the container is not
		// found.
		for (IElement childElement : children) {
			if (isUnauthorizedEventButton(childElement)) {
				return childElement;
			}
		}
		return null;
	}

	private boolean isUnauthorizedEventButton(IElement childElement) {
		if (!(childElement instanceof IButton)) {
			return false;
		}
		IButton childButton = (IButton) childElement;
		// The element must be a button and its name must be exactly "Unauthorized".
		return StringUtil.equal("Unauthorized", childButton.getName());
	}
}
