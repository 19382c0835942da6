package com.ixmevia.web.components.fileupload.service;

import com.ixmevia.interactions.composer.IButton;
import com.ixmevia.interactions.composer.IContainer;
import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.composer.model.RendererProperty;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.foundation.types.EntityValue;
import com.ixmevia.interactions.foundation.utility.EqualsUtil;
import com.ixmevia.web.components.fileupload.configuration.FileUploadConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Service supporting a file upload action from the web-context.
 */
public class FileUploadService {

	/**
	 * Uploads the files and uses the config id and instance data to determine the buttons to fire
	 * 
	 * @param session
	 * @param configurationId
	 * @param files
	 * @param activeInstancesForUploadContainer
	 * @return FileUploadStatus
	 */
	public FileUploadStatus upload(final PortalSessionWrap session, final String configurationId,
			final List<IFileDefinition> files, final List<EntityValue> activeInstancesForUploadContainer) {
		
		// Throws from the configuration handler when the page scope holds no configuration under
		// this id, so no upload is attempted for an unknown id.
		final FileUploadConfiguration configuration = retrieveConfiguration(session, configurationId);
		final FileUploadActionHandler handler = new FileUploadActionHandler(configuration, files);
		// The handler result is cast to FileUploadStatus, so the action handler must return that
		// type.
		final FileUploadStatus uploadStatus = (FileUploadStatus) session.executeInlineAction(handler, null);

		// Button keys are resolved against the current page after the upload action has run.
		return setEventButtonKeys(uploadStatus, session.getCurrentPage().getElements(), configuration.getContainerName(),
				activeInstancesForUploadContainer);
	}

	/**
	 * Retrieves the upload configuration.
	 * 
	 * @param session
	 * @param configurationId
	 * @return the upload configuration
	 */
	public FileUploadConfiguration retrieveConfiguration(final PortalSessionWrap session, final String configurationId) {
		final RetrieveUploadConfigurationHandler configurationHandler = new RetrieveUploadConfigurationHandler(configurationId);
		final UploadConfigurationHandlerResult result = (UploadConfigurationHandlerResult) session.executeInlineAction(
				configurationHandler, null);
		
		return result.getConfiguration();
	}

	/**
	 * Sets the runtime key of the buttons for upload and unauthorized events
	 * 
	 * @param uploadStatus
	 * @param elements
	 * @param containerName
	 * @param activeInstancesForUploadContainer
	 * @return FileUploadStatus
	 */
	public FileUploadStatus setEventButtonKeys(final FileUploadStatus uploadStatus, final IElement[] elements,
			final String containerName, final List<EntityValue> activeInstancesForUploadContainer) {
		// The search starts with an empty instance path; the container must match both by name and
		// by the full list of entity instances leading to it.
		final IContainer uploadContainer = getUploadContainer(elements, containerName,
				activeInstancesForUploadContainer, new ArrayList<EntityValue>());
		String buttonKey;

		// When the upload succeeded but was not authorized, the unauthorized key set below
		// overwrites the file-uploaded key in buttonKey.
		if (uploadStatus.isUploadSucceeded()) {
			buttonKey = getFileUploadedEventButtonKey(uploadContainer);
			uploadStatus.setFileUploadedEventButtonKey(buttonKey);
			uploadStatus.setButtonKey(buttonKey);
		}

		if (!uploadStatus.isUploadAuthorized()) {
			// A null container here would fail on getElements, so a matching container must exist
			// when the upload was not authorized or succeeded.
			buttonKey = getUnauthorizedEventButtonKey(uploadContainer);
			uploadStatus.setUnauthoziedEventButtonKey(buttonKey);
			uploadStatus.setButtonKey(buttonKey);
		}

		return uploadStatus;
	}

	/**
	 * Returns the Unauthorized event button runtime key. Returns <code>null</code> if no such button can be found in the
	 * upload container.
	 * 
	 * @param uploadContainer
	 * @return button runtimeKey
	 */
	private String getUnauthorizedEventButtonKey(final IContainer uploadContainer) {

		final IElement button = getChildUnauthorizedEventButton(uploadContainer);
		if (button != null) {
			return button.getRuntimeKey().getKeyString();
		}
		return null;
	}

	/**
	 * Returns the FileUploaded event button runtime key. Returns <code>null</code> if no such button can be found in the
	 * upload container.
	 * 
	 * @param uploadContainer
	 * @return button runtimeKey
	 */
	private String getFileUploadedEventButtonKey(final IContainer uploadContainer) {

		final IElement button = getChildFileUploadedEventButton(uploadContainer);
		if (button != null) {
			return button.getRuntimeKey().getKeyString();
		}
		return null;
	}

	/**
	 * Returns the <code>IContainer</code> for the configuration
	 * 
	 * @param elements
	 * @param containerName
	 * @param activeInstancesForUploadContainer
	 * @param activeInstances
	 * @return IContainer
	 */
	private IContainer getUploadContainer(final IElement[] elements, final String containerName,
			final List<EntityValue> activeInstancesForUploadContainer, final List<EntityValue> activeInstances) {
		// Depth-first search; the first matching container wins, so two containers with the same
		// name and instance path resolve to the earlier one.
		for (final IElement pageElement : elements) {
			// Each sibling gets its own copy so instances added for one branch do not leak into
			// the path of the next sibling.
			final List<EntityValue> copyActiveInstances = new ArrayList<EntityValue>(activeInstances);
			if (pageElement instanceof IContainer) {
				final IContainer container = (IContainer) pageElement;

				// Only containers bound to an entity instance extend the path; unbound containers
				// add nothing, so nesting depth alone does not change the path.
				final EntityValue activeInstance = container.getEntityInstanceId();
				if (activeInstance != null) {
					copyActiveInstances.add(activeInstance);
				}

				if (isTheCurrentUploadContainer(container, containerName, activeInstancesForUploadContainer,
						copyActiveInstances)) {
					return container;
				}

				final IContainer resultContainer = getUploadContainer(container.getElements(), containerName,
						activeInstancesForUploadContainer, copyActiveInstances);
				if (resultContainer != null) {
					return resultContainer;
				}
			}
		}
		return null;		
	}

	/**
	 * Returns <code>List<EntityValue></code> with the active instances for the container related to the config id.
	 * Returns <code>null</code> if no such container can be found on the current page.
	 * 
	 * @param elements
	 * @param configurationId
	 * @param containerName
	 * @param activeInstances
	 * @return List<EntityValue>
	 */
	public List<EntityValue> getActiveInstancesForUploadContainer(final IElement[] elements,
			final String configurationId, final String containerName, final List<EntityValue> activeInstances) {
		// Same traversal as getUploadContainer, but matches on configuration id and returns the
		// instance path, including the matched container's own instance.
		for (final IElement pageElement : elements) {
			final List<EntityValue> copyActiveInstances = new ArrayList<EntityValue>(activeInstances);
			if (pageElement instanceof IContainer) {
				final IContainer container = (IContainer) pageElement;
				final EntityValue activeInstance = container.getEntityInstanceId();
				if (activeInstance != null) {
					copyActiveInstances.add(activeInstance);
				}

				if (isTheCurrentUploadContainer(container, containerName, configurationId)) {
					return copyActiveInstances;
				}

				final List<EntityValue> activeInstancesResult = getActiveInstancesForUploadContainer(container
						.getElements(), configurationId, containerName, copyActiveInstances);

				if (activeInstancesResult != null) {
					return activeInstancesResult;
				}
			}
		}
		return null;
	}

	/**
	 * Checks if the container is in the current active instance
	 * 
	 * @param container
	 * @param containerName
	 * @param activeInstancesForUploadContainer
	 * @param copyActiveInstances
	 * @return boolean
	 */
	private boolean isTheCurrentUploadContainer(final IContainer container, final String containerName,
			final List<EntityValue> activeInstancesForUploadContainer, final List<EntityValue> copyActiveInstances) {
		// The instance list comparison is order-sensitive: the path must list instances from
		// outermost to innermost, as built during the traversal.
		return StringUtil.equal("AQ_File_Upload", container.getTypeName())
				&& StringUtil.equal(containerName, container.getName())
				&& EqualsUtil.equals(activeInstancesForUploadContainer, copyActiveInstances);
	}

	/**
	 * Checks if the container is the file upload container
	 * 
	 * @param container
	 * @param containerName
	 * @param configurationId
	 * @return boolean
	 */
	private boolean isTheCurrentUploadContainer(final IContainer container, final String containerName,
			final String configurationId) {
		// The null check guards the cast; a container without a configurationId property never
		// matches.
		return StringUtil.equal("AQ_File_Upload", container.getTypeName())
				&& StringUtil.equal(containerName, container.getName()) && container.getProperty("configurationId") != null
				&& ((RendererProperty) container.getProperty("configurationId")).getValue().equals(configurationId);
	}

	/**
	 * Returns the <code>IButton</code> that fires the Unauthorized event. Returns <code>null</code> if the button can
	 * not be found.
	 * 
	 * @param container
	 * @return the button element
	 */
	private IElement getChildUnauthorizedEventButton(final IContainer container) {
		// Only direct children are searched, so a button nested deeper inside the container is not
		// found.
		for (final IElement containerElement : container.getElements()) {
			if (isUnauthorizedEventButton(containerElement)) {
				return containerElement;
			}
		}
		return null;
	}

	/**
	 * Returns the <code>IButton</code> that fires the FileUploaded event. Returns <code>null</code> if the button can
	 * not be found.
	 * 
	 * @param container
	 * @return the button element
	 */
	private IElement getChildFileUploadedEventButton(final IContainer container) {
		for (final IElement containerElement : container.getElements()) {
			if (isFileUploadedEventButton(containerElement)) {
				return containerElement;
			}
		}
		return null;
	}

	/**
	 * Checks if the <code>IButton</code> is the Unauthorized event button
	 * 
	 * @param containerElement
	 * @return boolean
	 */
	private boolean isUnauthorizedEventButton(final IElement containerElement) {
		if (!(containerElement instanceof IButton)) {
			return false;
		}
		final IButton button = (IButton) containerElement;
		// Buttons are matched by name alone, so the first direct child button named this way is
		// used.
		return StringUtil.equal("Unauthorized", button.getName());
	}

	/**
	 * Checks if the <code>IButton</code> is the FileUploaded event button
	 * 
	 * @param containerElement
	 * @return boolean
	 */
	private boolean isFileUploadedEventButton(final IElement containerElement) {
		if (!(containerElement instanceof IButton)) {
			return false;
		}
		final IButton button = (IButton) containerElement;
		return StringUtil.equal("FileUploaded", button.getName());
	}
}
