/*
 * Validates a batch of uploaded files against the container's settings, stores them through a
 * content manager, and copies the resulting file ids and content metadata onto profile entity
 * instances. The outcome is kept in page scope under the validation prefix plus the container
 * name: a FileUploadResult listing the errors when validation fails, or a success result when the
 * storage completes. The caller receives a FileUploadStatus with two flags. There are two modes.
 * When the mapping names an update file id, the first uploaded file replaces the stored file;
 * otherwise every file is created anew and its id is written to the file entity. With temporary
 * storage, the content manager is wrapped as disposable and kept in session scope under the
 * configuration id.
 */
package com.ixmevia.web.components.fileupload.service;

import com.ixmevia.interactions.foundation.GUID;
import com.ixmevia.interactions.foundation.connectivity.IConnection;
import com.ixmevia.interactions.portal.IActionContext;
import com.ixmevia.interactions.portal.IActionHandler;
import com.ixmevia.interactions.portal.IActionResult;
import com.ixmevia.interactions.portal.IContentManager;
import com.ixmevia.interactions.portal.IContentMetadata;
import com.ixmevia.interactions.portal.PortalException;
import com.ixmevia.interactions.portal.content.CustomContentProperties;
import com.ixmevia.interactions.portal.content.DisposableContentManager;
import com.ixmevia.interactions.portal.exception.ContentAuthorizationException;
import com.ixmevia.interactions.profile.IEntityInstance;
import com.ixmevia.interactions.profile.exception.UnknownInstanceException;
import com.ixmevia.interactions.project.IUserData;
import com.ixmevia.interactions.trace.impl.DocumentTraceMessage;
import com.ixmevia.web.components.fileupload.configuration.FileUploadConfiguration;
import com.ixmevia.web.components.fileupload.configuration.FileUploadMapping;
import com.ixmevia.web.components.fileupload.configuration.FileUploadSettings;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileUploadActionHandler implements IActionHandler {

    /**
     * Combined with the container name, e.g. container "docs" gives the page-scope key
     * "FileUploadValidation-docs".
     */
    public static String VALIDATIONS_PREFIX = "FileUploadValidation-";

    private final FileUploadConfiguration configuration;

    /**
     * In update mode only the element at index 0 is used; in create mode each element is stored in
     * list order.
     */
    private final List<IFileDefinition> files;

    /**
     * Creates a new FileUploadActionHandler
     * 
     * @param configuration
     *            the file upload configuration for the upload container
     * @param files
     *            the list of all files that have been uploaded
     */
    public FileUploadActionHandler(FileUploadConfiguration configuration, List<IFileDefinition> files) {
        this.configuration = configuration;
        this.files = files;
    }

    @Override
    public IActionResult handle(IActionContext context) throws PortalException, Exception {

        // Clear current validation state
        context.getPageScope().clearAttribute(VALIDATIONS_PREFIX + configuration.getContainerName());

        // Validation runs before any connection or storage work, so a batch with any invalid file
        // stores nothing.
        List<FileValidationError> validationErrors = validateFiles(configuration.getSettings(), context);
        if (validationErrors.size() > 0) {
            context.getPageScope().setAttribute(VALIDATIONS_PREFIX + configuration.getContainerName(),
                    new FileUploadResult(validationErrors));
            // The second flag stays true here, which tells this outcome apart from a
            // content-authorization failure, where both flags are false.
            return new FileUploadStatus(false, true);
        }

        // The connection is chosen by the name held in the upload settings.
        final IConnection connection = context.getConnectionManager().getConnection(
                configuration.getSettings().getConnection());
        IContentManager contentManager = context.getContentManagerFactory().create(connection);

        if (configuration.getSettings().isStoreTemporary()) {
            // Stored in session scope under the configuration id, so the same disposable manager
            // stays reachable from the session after this call.
            contentManager = new DisposableContentManager(contentManager);

            context.getSessionScope().setAttribute(configuration.getId(), contentManager);
        }

        // The active user is passed to every content-manager call below.
        IUserData userData = context.getSessionScope().getActiveUser();

        if (configuration.getMapping().getUpdateFileId() != null) {

            IEntityInstance instance = context.getActiveInstance(configuration.getMapping().getUpdateFileId()
                    .getEntityName());

            // The id of the file to replace is read as a string from the mapped attribute of the
            // active instance and parsed as a GUID.
            GUID fileId = GUID.valueOf(instance.getValue(
                    configuration.getMapping().getUpdateFileId().getAttributeName()).stringValue());
            try {

                // The current metadata is read first so that its properties can be carried into
                // the update and its name can be recorded in the trace.
                IContentMetadata currentMetadata = contentManager.readMetadata(fileId, userData, true);

                // Only the first uploaded file replaces the existing one
                IFileDefinition file = files.get(0);

                String fileName = extractFileName(file.getFilename());

                InputStream inputStream = file.getInputStream();
                contentManager.update(fileId, inputStream, fileName, file.getContentType(), configuration.getSettings()
                        .getCaseId(), currentMetadata.getProperties(), userData);
                // Roles are updated only when the settings define some; otherwise the stored file
                // keeps its existing roles.
                if (configuration.getSettings().hasRoles()) {
                    contentManager.update(fileId, configuration.getSettings().getRoles(), userData);
                }
                inputStream.close();

                context.getTraceEngine().trace(
                        DocumentTraceMessage.forDocumentUpdated(context.getProject().getApplicationId().toString(),
                                userData, fileId.getValue(), fileName, connection.getName(), configuration.getSettings()
                                        .getCaseId(), currentMetadata.getName()));
                // The metadata is read again after the update so that the mapped attributes
                // reflect the new content.
                IContentMetadata metaData = contentManager.readMetadata(fileId, userData, false);
                processMetaData(configuration.getMapping(), instance, metaData);
            } catch (ContentAuthorizationException e) {
                // On an authorization failure no success result is written, so the page-scope
                // entry cleared at the start stays empty.
                return new FileUploadStatus(false, false);
            }

        } else {

            // Upload all selected files and store their ids on the file entity
            for (IFileDefinition file : files) {
                String fileName = extractFileName(file.getFilename());

                InputStream inputStream = file.getInputStream();
                // Each file is created with fresh custom properties and the configured roles.
                GUID fileId = contentManager.create(inputStream, fileName, file.getContentType(), configuration
                        .getSettings().getCaseId(), new CustomContentProperties(), userData, configuration.getSettings()
                        .getRoles());
                inputStream.close();

                context.getTraceEngine().trace(
                        DocumentTraceMessage.forDocumentCreated(context.getProject().getApplicationId().toString(),
                                userData, fileId.getValue(), fileName, connection.getName(), configuration.getSettings()
                                        .getCaseId()));

                // The active instance of the file entity is used when there is one; otherwise a
                // new instance is created. With several files, each pass writes onto whichever
                // instance is active at that point.
                IEntityInstance instance = null;
                try {
                    instance = context.getProfile().getActiveInstance(configuration.getMapping().getFileEntityName());
                } catch (UnknownInstanceException e) {
                    // no active instance
                    instance = context.getProfile().createInstance(configuration.getMapping().getFileEntityName());
                }

                // sets fileId
                instance.setValue(configuration.getMapping().getFileId(), fileId.toString());
                try {
                    IContentMetadata metaData = contentManager.readMetadata(fileId, userData, false);
                    processMetaData(configuration.getMapping(), instance, metaData);
                } catch (ContentAuthorizationException e) {
                    // Returning here leaves the files of earlier passes already stored, and no
                    // success result is written to page scope.
                    return new FileUploadStatus(false, false);
                }
            }

        }

        // An empty-argument result marks the upload as succeeded for whatever reads this
        // page-scope entry.
        context.getPageScope().setAttribute(VALIDATIONS_PREFIX + configuration.getContainerName(),
                new FileUploadResult());

        return new FileUploadStatus(true, true);
    }

    /**
     * Each attribute is written only when the mapping names a target for it; unmapped fields are
     * skipped.
     */
    private void processMetaData(FileUploadMapping mapping, IEntityInstance fileInstance, IContentMetadata metaData) {
        if (mapping.getFileName() != null) {
            fileInstance.setValue(mapping.getFileName(), metaData.getName());
        }
        if (mapping.getFileType() != null) {
            fileInstance.setValue(mapping.getFileType(), metaData.getContentType());
        }
        if (mapping.getFileSize() != null) {
            fileInstance.setValue(mapping.getFileSize(), metaData.getSize());
        }
        if (mapping.getFileCreatedBy() != null) {
            fileInstance.setValue(mapping.getFileCreatedBy(), metaData.getCreatedBy());
        }
        if (mapping.getFileCreationDate() != null) {
            fileInstance.setValue(mapping.getFileCreationDate(), metaData.getCreationDate());
        }
    }

    @Override
    public boolean isReadOnly() {
        // Writes content and profile values, so the handler never reports itself as read-only.
        return false;
    }

    /**
     * A max file size of -1 disables the size check, and a null or empty list of allowed
     * extensions disables the extension check. When both checks are off, no file is inspected and
     * the list stays empty.
     */
    private List<FileValidationError> validateFiles(FileUploadSettings settings, IActionContext context) {

        List<FileValidationError> validationErrors = new ArrayList<FileValidationError>();
        int maxFileSize = settings.getMaxFileSize();
        List<String> allowedExtensions = null;
        if (settings.getAllowedExtensions() != null) {
            allowedExtensions = Arrays.asList(settings.getAllowedExtensions());
        }

        if (allowedExtensions != null || maxFileSize != -1) {
            for (IFileDefinition file : files) {
                boolean isExtensionAllowed = true;
                boolean isValidFileSize = true;

                long fileSize = file.getSize();

                if (maxFileSize != -1 && fileSize > maxFileSize) {
                    isValidFileSize = false;
                }

                String fileName = file.getFilename();
                // The extension is the text after the last dot. For example, "a.tar.gz" gives
                // "gz", "file." gives "", and a name without a dot such as "README" gives the
                // whole name, because lastIndexOf returns -1 and the substring starts at 0.
                String extension = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());

                if (allowedExtensions != null && allowedExtensions.size() > 0) {
                    isExtensionAllowed = false;
                    for (String allowedExtension : allowedExtensions) {
                        // The match ignores case, so "PDF" passes when "pdf" is allowed.
                        if (allowedExtension.equalsIgnoreCase(extension))
                            isExtensionAllowed = true;
                    }
                }

                // Each failing file gives one error that carries both check results, so a file can
                // fail on size, on extension, or on both.
                if (!isExtensionAllowed || !isValidFileSize) {
                    validationErrors.add(new FileValidationError(fileName, extension, fileSize, isExtensionAllowed,
                            isValidFileSize));
                }
            }
        }

        return validationErrors;

    }

    /**
     * File.getName keeps only the last path segment, e.g. "dir/report.pdf" becomes "report.pdf".
     */
    private String extractFileName(final String source) {
        // Strip any path from the file name
        return new File(source).getName();
    }

}
