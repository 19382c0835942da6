/*
 * Builds the configuration for a file upload container and hands it to the renderer. The
 * container's parameters are read into a FileUploadConfiguration, which pairs a mapping of file
 * attributes onto one entity with the upload settings. After checks, the configuration is stored
 * in page scope under a fresh GUID, and that id, the settings and localized texts become container
 * properties. When page scope holds a failed FileUploadResult for this container's name, error
 * text items are added first. Two buttons carry the FileUploaded and Unauthorized exit events, and
 * "_draft" is added to their parameter list when absent.
 */
package com.ixmevia.web.components.fileupload.container;

import com.ixmevia.interactions.composer.model.Button;
import com.ixmevia.interactions.composer.model.Container;
import com.ixmevia.interactions.composer.model.ContentStyle;
import com.ixmevia.interactions.composer.model.MappedExitEventDefinition;
import com.ixmevia.interactions.composer.model.RendererProperty;
import com.ixmevia.interactions.composer.model.TextItem;
import com.ixmevia.interactions.composer.model.TextValueNode;
import com.ixmevia.interactions.composer.model.definition.ContainerDefinition;
import com.ixmevia.interactions.foundation.DataType;
import com.ixmevia.interactions.foundation.GUID;
import com.ixmevia.interactions.foundation.IValue;
import com.ixmevia.interactions.foundation.exception.AppException;
import com.ixmevia.interactions.foundation.exception.InvalidStateException;
import com.ixmevia.interactions.foundation.text.IMultilingualText;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.foundation.types.StringValue;
import com.ixmevia.interactions.metamodel.AttributeReference;
import com.ixmevia.interactions.metamodel.IEntityDefinition;
import com.ixmevia.interactions.portal.IContainerContext;
import com.ixmevia.interactions.portal.IContainerExpander;
import com.ixmevia.interactions.portal.ITypedParameter;
import com.ixmevia.interactions.portal.ITypedParameterValue;
import com.ixmevia.interactions.portal.ITypedParameters;
import com.ixmevia.interactions.rule.IExpression;
import com.ixmevia.web.components.fileupload.configuration.FileUploadConfiguration;
import com.ixmevia.web.components.fileupload.configuration.FileUploadMapping;
import com.ixmevia.web.components.fileupload.configuration.FileUploadSettings;
import com.ixmevia.web.components.fileupload.service.FileUploadActionHandler;
import com.ixmevia.web.components.fileupload.service.FileUploadResult;
import com.ixmevia.web.components.fileupload.service.FileValidationError;
import com.ixmevia.web.config.annotation.IxmeviaExpander;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@IxmeviaExpander(FileUploadContainer.NAME)
public class FileUploadContainer implements IContainerExpander {

    public static final String NAME = "AQ_File_Upload";

    /**
     * Each event name is used twice: as the name of its event button, and, after
     * StringUtil.normalize, as the key for finding its mapping in the definition's mapped exit
     * events.
     */
    public static final String FILE_UPLOADED_EVENT = "FileUploaded";
    public static final String UNAUTHORIZED_EVENT = "Unauthorized";

    /**
     * Container parameter names read by createMapping and createSettings; FileID, Persistence,
     * Mode and Connection are required, and a missing one raises InvalidStateException.
     */
    public static final String FILE_ID_KEY = "FileID";
    public static final String FILE_NAME_KEY = "FileName";
    public static final String FILE_TYPE_KEY = "FileType";
    public static final String FILE_SIZE_KEY = "FileSize";
    public static final String FILE_CREATEDBY_KEY = "FileCreatedBy";
    public static final String FILE_CREATIONDATE_KEY = "FileCreationDate";
    public static final String FILE_UPDATE_ID_KEY = "UpdateFileID";
    public static final String CASE_ID_KEY = "CaseId";
    public static final String FILE_EXTENSION_KEY = "FileExtension";
    public static final String MAX_FILE_SIZE_KEY = "MaxFileSize";

    public static final String PERSISTENCE_KEY = "Persistence";
    public static final String MODE_KEY = "Mode";
    public static final String CONNECTION_KEY = "Connection";
    public static final String ROLES_KEY = "AuthorizedRoles";

    /**
     * Renderer property holding the page-scope key under which the FileUploadConfiguration is
     * stored.
     */
    public static final String PROPERTY_CONFIGURATION_ID = "configurationId";

    /**
     * Renderer property names; the extension and size properties are set only when configured,
     * while the eight text properties below are always set.
     */
    public static final String PROPERTY_SINGLE_FILEMODE = "singleFileMode";
    public static final String PROPERTY_ALLOWED_EXTENSIONS = "allowedExtensions";
    public static final String PROPERTY_MAX_FILE_SIZE = "maxFileSize";

    public static final String PROPERTY_LABEL_SINGLE_UPLOAD = "singleUploadLabel";
    public static final String PROPERTY_LABEL_MULTI_UPLOAD = "multiUploadLabel";
    public static final String PROPERTY_EXTENSION_DESCRIPTION = "extensionDescription";
    public static final String PROPERTY_FILE_SIZE_DESCRIPTION = "fileSizeDescription";
    public static final String PROPERTY_EXTENSION_VALIDATION_MESSAGE = "extensionValidationMessage";
    public static final String PROPERTY_FILE_SIZE_VALIDATION_MESSAGE = "fileSizeValidationMessage";
    public static final String PROPERTY_UPLOAD_SUCCES_MESSAGE = "uploadSuccesMessage";
    public static final String PROPERTY_UPLOAD_FAILED_MESSAGE = "uploadFailedMessage";

    /**
     * Project message keys resolved by tryGetMessage; when the project lacks a key, the key text
     * itself is what gets displayed.
     */
    public static final String MESSAGE_LABEL_SINGLE_UPLOAD = "fileupload.label.single";
    public static final String MESSAGE_LABEL_MULTI_UPLOAD = "fileupload.label.multi";
    public static final String MESSAGE_FILESIZE_DESCRIPTION = "fileupload.description.filesize";
    public static final String MESSAGE_EXTENSION_DESCRIPTION = "fileupload.description.extension";
    public static final String MESSAGE_EXTENSION_VALIDATION = "fileupload.validation.extension";
    public static final String MESSAGE_FILESIZE_VALIDATION = "fileupload.validation.filesize";
    public static final String MESSAGE_UPLOAD_SUCCES = "fileupload.status.succes";
    public static final String MESSAGE_UPLOAD_FAILED = "fileupload.status.failed";

    /**
     * Error messages are processed before anything else, so the errors container is added ahead of
     * the two event buttons. A new configuration with a new GUID is created and stored on every
     * expansion.
     */
    @Override
    public Container expand(Container container, ContainerDefinition definition, IContainerContext context) throws Exception {

        // Process error messages in case of failed uploads
        if (context.getPageScope().hasAttribute(FileUploadActionHandler.VALIDATIONS_PREFIX + container.getName())) {
            // The page-scope value stored under VALIDATIONS_PREFIX plus the container name is cast
            // to FileUploadResult, so that key must only ever hold that type.
            FileUploadResult uploadResult = (FileUploadResult) context.getPageScope().getAttribute(FileUploadActionHandler.VALIDATIONS_PREFIX + container.getName());
            // A successful upload result adds nothing; error items appear only for a failed one.
            if (! uploadResult.isUploadSucceeded()) {
                processErrorMessages(uploadResult.getFileValidations(), container, context);
            }
        }

        // Create file upload configuration object
        FileUploadConfiguration configuration = createConfiguration(container, context);

        // Validate connection
        if (!context.getConnectionManager().hasConnection(configuration.getSettings().getConnection())) {
            // This runs after createConfiguration, so a missing parameter is reported before an
            // unknown connection.
            throw new InvalidStateException("Connection " + configuration.getSettings().getConnection() + " does not exists");
        }

        // Update is not allowed in multiplefiles mode
        if(configuration.getMapping().getUpdateFileId() != null && ! configuration.getSettings().isSingleFileMode()) {
            // An update targets one existing file, so a configured UpdateFileID together with
            // multiple file mode stops the expansion.
            throw new InvalidStateException("Update not allowed on multiple file upload");
        }

        // Put file upload configuration object in page scope
        context.getPageScope().setAttribute(configuration.getId(), configuration);

        // Define properties
        container.setProperty(PROPERTY_CONFIGURATION_ID, new RendererProperty(configuration.getId()));

        // The property is only ever set to true; its absence is what signals multiple file mode.
        if (configuration.getSettings().isSingleFileMode()) {
            container.setProperty(PROPERTY_SINGLE_FILEMODE, new RendererProperty(true));
        }

        // The allowed extensions are joined with "|", so {"pdf", "docx"} becomes "pdf|docx".
        // createSettings sets the array only for a non-empty list, so with no extensions the
        // property is not set.
        if (configuration.getSettings().getAllowedExtensions() != null) {

            String[] extensions = configuration.getSettings().getAllowedExtensions();

            String extensionString = "";
            for (int i = 0; i < extensions.length; i++) {
                if (i != 0)
                    extensionString += "|";

                extensionString += extensions[i];
            }

            container.setProperty(PROPERTY_ALLOWED_EXTENSIONS, new RendererProperty(extensionString));
        }

        // A value of -1 leaves the property unset; createSettings changes the size only when a
        // MaxFileSize parameter is given.
        if (configuration.getSettings().getMaxFileSize() != -1) {
            container.setProperty(PROPERTY_MAX_FILE_SIZE, new RendererProperty(configuration.getSettings().getMaxFileSize()));
        }

        // Each text is resolved in the current language and falls back to its key, so the renderer
        // always receives a non-empty string.
        String singleUploadLabelMessage = tryGetMessage(context, MESSAGE_LABEL_SINGLE_UPLOAD);
        container.setProperty(PROPERTY_LABEL_SINGLE_UPLOAD, new RendererProperty(singleUploadLabelMessage));

        String multiUploadLabelMessage = tryGetMessage(context, MESSAGE_LABEL_MULTI_UPLOAD);
        container.setProperty(PROPERTY_LABEL_MULTI_UPLOAD, new RendererProperty(multiUploadLabelMessage));

        String fileSizeDescriptionMessage = tryGetMessage(context, MESSAGE_FILESIZE_DESCRIPTION);
        container.setProperty(PROPERTY_FILE_SIZE_DESCRIPTION, new RendererProperty(fileSizeDescriptionMessage));

        String extensionDescriptionMessage = tryGetMessage(context, MESSAGE_EXTENSION_DESCRIPTION);
        container.setProperty(PROPERTY_EXTENSION_DESCRIPTION, new RendererProperty(extensionDescriptionMessage));

        String extensionValidationMessage = tryGetMessage(context, MESSAGE_EXTENSION_VALIDATION);
        container.setProperty(PROPERTY_EXTENSION_VALIDATION_MESSAGE, new RendererProperty(extensionValidationMessage));

        String fileSizeValidationMessage = tryGetMessage(context, MESSAGE_FILESIZE_VALIDATION);
        container.setProperty(PROPERTY_FILE_SIZE_VALIDATION_MESSAGE, new RendererProperty(fileSizeValidationMessage));

        String succesMessage = tryGetMessage(context, MESSAGE_UPLOAD_SUCCES);
        container.setProperty(PROPERTY_UPLOAD_SUCCES_MESSAGE, new RendererProperty(succesMessage));

        String failedMessage = tryGetMessage(context, MESSAGE_UPLOAD_FAILED);
        container.setProperty(PROPERTY_UPLOAD_FAILED_MESSAGE, new RendererProperty(failedMessage));


        // Process mapped events
        Button fileUploadEventHandlerButton = new Button(FILE_UPLOADED_EVENT, null);
        // The event name comes from the definition's exit event. Actions are attached only when
        // the event is mapped, which also guards the cast in getEventParametersWithDraft.
        fileUploadEventHandlerButton.setEventName(definition.getExitEvent(FILE_UPLOADED_EVENT));
        if (definition.getMappedExitEvents().get(StringUtil.normalize(FILE_UPLOADED_EVENT)) != null) {
            fileUploadEventHandlerButton.setActions(getEventParametersWithDraft(definition, FILE_UPLOADED_EVENT));
        }
        container.addElement(fileUploadEventHandlerButton);

        Button unauthorizedEventHandlerButton = new Button(UNAUTHORIZED_EVENT, null);
        unauthorizedEventHandlerButton.setEventName(definition.getExitEvent(UNAUTHORIZED_EVENT));
        if (definition.getMappedExitEvents().get(StringUtil.normalize(UNAUTHORIZED_EVENT)) != null) {
            unauthorizedEventHandlerButton.setActions(getEventParametersWithDraft(definition, UNAUTHORIZED_EVENT));
        }
        container.addElement(unauthorizedEventHandlerButton);

        // Only the default content style is replaced by "fileupload"; a style chosen explicitly
        // for the container is kept.
        if (container.getContentStyle().equals(ContainerDefinition.DEFAULT_CONTAINER_CONTENT_STYLE)) {
            container.setContentStyle(ContentStyle.valueOf("fileupload"));
        }

        return container;
    }

    /**
     * The mapping is built before the settings, so FileID errors surface before Persistence, Mode
     * or Connection errors.
     */
    private FileUploadConfiguration createConfiguration(Container container, IContainerContext context) {
        String configurationId = GUID.generate().toString();
        FileUploadMapping mapping = createMapping(context);
        FileUploadSettings settings = createSettings(context);

        return new FileUploadConfiguration(configurationId, container.getName(), mapping, settings);
    }

    private FileUploadMapping createMapping(IContainerContext context) {
        // FileID is required and is parsed as an AttributeReference. Its entity becomes the file
        // entity that every other mapped attribute must belong to.
        String fileId = context.getParameter(FILE_ID_KEY);
        if (StringUtil.isEmpty(fileId)) {
            throw new InvalidStateException("Missing required parameter: " + FILE_ID_KEY);
        }

        AttributeReference fileIdAttribute = new AttributeReference(fileId);
        String fileEntityName = fileIdAttribute.getEntityName();
        if (!StringUtil.equal(fileIdAttribute.getEntityName(), fileEntityName)) {
            throw new InvalidStateException("Parameter '" + FILE_ID_KEY + "' is not an attribute of " + fileEntityName);
        }

        // The metamodel attribute behind FileID must have data type STRING; any other type stops
        // the expansion.
        IEntityDefinition fileEntity = context.getMetaModel().getEntityDefinition(fileEntityName);
        if (!DataType.STRING.equals(fileEntity.getAttribute(fileIdAttribute.getAttributeName()).getDataType())) {
            throw new InvalidStateException("Parameter '" + FILE_ID_KEY + "' is not of data type " + DataType.STRING + "");
        }

        // The mapping stores only attribute names, because the entity is fixed by FileID.
        FileUploadMapping mapping = new FileUploadMapping(fileEntityName, fileIdAttribute.getAttributeName());

        // The optional attributes follow one pattern: an empty parameter is skipped, and a
        // reference to another entity raises InvalidStateException.
        String fileName = context.getParameter(FILE_NAME_KEY);
        if (!StringUtil.isEmpty(fileName)) {
            AttributeReference fileNameAttribute = new AttributeReference(fileName);
            if (!StringUtil.equal(fileNameAttribute.getEntityName(), fileEntityName)) {
                throw new InvalidStateException("Parameter: " + FILE_NAME_KEY + " is not an attribute of " + fileEntityName);
            }

            mapping.setFileName(fileNameAttribute.getAttributeName());
        }

        String fileType = context.getParameter(FILE_TYPE_KEY);
        if (!StringUtil.isEmpty(fileType)) {
            AttributeReference fileTypeAttribute = new AttributeReference(fileType);
            if (!StringUtil.equal(fileTypeAttribute.getEntityName(), fileEntityName)) {
                throw new InvalidStateException("Parameter: " + FILE_TYPE_KEY + " is not an attribute of " + fileEntityName);
            }

            mapping.setFileType(fileTypeAttribute.getAttributeName());
        }

        String fileSize = context.getParameter(FILE_SIZE_KEY);
        if (!StringUtil.isEmpty(fileSize)) {
            AttributeReference fileSizeAttribute = new AttributeReference(fileSize);
            if (!StringUtil.equal(fileSizeAttribute.getEntityName(), fileEntityName)) {
                throw new InvalidStateException("Parameter: " + FILE_SIZE_KEY + " is not an attribute of " + fileEntityName);
            }

            mapping.setFileSize(fileSizeAttribute.getAttributeName());
        }

        String fileCreatedBy = context.getParameter(FILE_CREATEDBY_KEY);
        if (!StringUtil.isEmpty(fileCreatedBy)) {
            AttributeReference fileCreatedByAttribute = new AttributeReference(fileCreatedBy);
            if (!StringUtil.equal(fileCreatedByAttribute.getEntityName(), fileEntityName)) {
                throw new InvalidStateException("Parameter: " + FILE_CREATEDBY_KEY + " is not an attribute of " + fileEntityName);
            }

            mapping.setFileCreatedBy(fileCreatedByAttribute.getAttributeName());
        }

        String fileCreationDate = context.getParameter(FILE_CREATIONDATE_KEY);
        if (!StringUtil.isEmpty(fileCreationDate)) {
            AttributeReference fileCreationDateAttribute = new AttributeReference(fileCreationDate);
            if (!StringUtil.equal(fileCreationDateAttribute.getEntityName(), fileEntityName)) {
                throw new InvalidStateException("Parameter: " + FILE_CREATIONDATE_KEY + " is not an attribute of " + fileEntityName);
            }

            mapping.setFileCreationDate(fileCreationDateAttribute.getAttributeName());
        }

        // Unlike the other attributes, UpdateFileID is kept as a whole AttributeReference and is
        // not checked against the file entity.
        String fileUpdateId = context.getParameter(FILE_UPDATE_ID_KEY);
        if (! StringUtil.isEmpty(fileUpdateId)) {
            mapping.setUpdateFileId(new AttributeReference(fileUpdateId));
        }

        return mapping;
    }

    private FileUploadSettings createSettings(IContainerContext context) {
        FileUploadSettings settings = new FileUploadSettings();

        String persistence = context.getParameter(PERSISTENCE_KEY);
        if (StringUtil.isEmpty(persistence)) {
            throw new InvalidStateException("Missing required parameter: " + PERSISTENCE_KEY);
        }
        // Only the exact value "Temporary" selects temporary storage; any other non-empty value
        // means persistent storage.
        if (StringUtil.equal(persistence, "Temporary")) {
            settings.setStoreTemporary(true);
        }
        else {
            settings.setStoreTemporary(false);
        }

        String mode = context.getParameter(MODE_KEY);
        if (StringUtil.isEmpty(mode)) {
            throw new InvalidStateException("Missing required parameter: " + MODE_KEY);
        }
        // Only the exact value "Single file" enables single file mode; any other non-empty value
        // gives multiple file mode.
        if (StringUtil.equal(mode, "Single file")) {
            settings.setSingleFileMode(true);
        }
        else {
            settings.setSingleFileMode(false);
        }

        String connection = context.getParameter(CONNECTION_KEY);
        if (StringUtil.isEmpty(connection)) {
            throw new InvalidStateException("Missing required parameter: " + CONNECTION_KEY);
        }
        settings.setConnection(connection);

        // Allowed extensions
        ITypedParameters parameters = context.getParameters();
        // Extensions come from a typed parameter. When it is missing or has no values, the allowed
        // extensions are left unset rather than set to an empty array.
        ITypedParameter allowedExtensions = parameters.getTypedParameter(FILE_EXTENSION_KEY);
        if (allowedExtensions != null) {
            ITypedParameterValue[] extensions = allowedExtensions.getValues();

            if(extensions.length > 0) {
                String[] result = new String[extensions.length];
                for(int i = 0; i < extensions.length; i++) {
                    result[i] = extensions[i].getValue().stringValue();
                }
                settings.setAllowedExtensions(result);
            }
        }

        // Maximum file size
        String maxFileSize = context.getParameter(MAX_FILE_SIZE_KEY);
        if (! StringUtil.isEmpty(maxFileSize)) {
            // Integer.parseInt throws NumberFormatException for text that is not a whole number,
            // such as "10MB", and this aborts the expansion.
            settings.setMaxFileSize(Integer.parseInt(maxFileSize));
        }

        // Case id
        String caseIdExpression = context.getParameter(CASE_ID_KEY);
        if (! StringUtil.isEmpty(caseIdExpression)) {
            // CaseId holds an expression that is evaluated against the current profile. Only an
            // INTEGER result is accepted, and it is stored as a Long.
            IExpression expression = context.getExpressionParser().expressionFor(caseIdExpression);
            IValue caseIdValue = expression.evaluateWith(context.getProfile());
            DataType resultDataType = caseIdValue.getDataType();
            if (resultDataType.equals(DataType.INTEGER)){
                settings.setCaseId(new Long(caseIdValue.longValue()));
            }else {
                // Any other result type, including text that holds digits, raises AppException.
                throw new AppException("The expression of the '" + CASE_ID_KEY + "' parameter doesn't result in a nummeric value.");
            }
        }

        // Roles
        ITypedParameter rolesParameter = context.getParameters().getTypedParameter(ROLES_KEY);
        // Roles come from each value's reference name, not its value. Unlike extensions, an empty
        // list gives an empty roles array.
        if(rolesParameter != null) {

            ITypedParameterValue[] values = rolesParameter.getValues();

            String[] roles = new String[values.length];
            for(int i = 0; i < values.length; i++) {
                roles[i] = values[i].getReferenceName();
            }

            settings.setRoles(roles);
        }

        return settings;
    }

    /**
     * Builds one "errorMessages" container. It starts with the generic failed-upload text, then
     * adds one "errorMessage" item per validation error, formatted as the file name, " - " and the
     * reason.
     */
    private void processErrorMessages(List<FileValidationError> validationErrors, Container container, IContainerContext context) {
        Container errorMessagesContainer = new Container("errorMessages");

        TextItem textItem = new TextItem("failedMessage");
        textItem.addNode(new TextValueNode(new StringValue(tryGetMessage(context, MESSAGE_UPLOAD_FAILED))), context.getCurrentLanguage());
        errorMessagesContainer.addElement(textItem);

        for(FileValidationError error : validationErrors) {

            String errorMessage = error.getFileName() + " - ";

            // The extension check wins, so a file failing both checks shows only the extension
            // message. If neither flag fails, the item reads just the name followed by " - ".
            if (!error.isExtensionAllowed()) {
                errorMessage += tryGetMessage(context, MESSAGE_EXTENSION_VALIDATION);
            } else if (!error.isValidFileSize()) {
                errorMessage += tryGetMessage(context, MESSAGE_FILESIZE_VALIDATION);
            }

            TextItem errorTextItem = new TextItem("errorMessage");
            errorTextItem.addNode(new TextValueNode(new StringValue(errorMessage)), context.getCurrentLanguage());
            errorMessagesContainer.addElement(errorTextItem);
        }

        container.addElement(errorMessagesContainer);
    }

    /**
     * Looks up the key in the project messages and returns the text for the current language's
     * code; an unknown key is returned unchanged.
     */
    private String tryGetMessage(IContainerContext context, String key) {
        if(context.getProject().containsMessage(key)) {
            IMultilingualText text = context.getProject().getMessage(key);
            return text.getValue(context.getCurrentLanguage().getCode());
        }

        // Fall back to the key itself when the project defines no such message
        return key;
    }

    private String[] getEventParametersWithDraft(ContainerDefinition definition, String exitEvent) {
        // The cast assumes the mapped event exists and is a MappedExitEventDefinition; expand
        // calls this only after checking that the lookup is not null.
        String[] eventParameters = ((MappedExitEventDefinition) definition.getMappedExitEvents().get(StringUtil.normalize(exitEvent))).getEventParameters();
        return addDraftParameterIfNecessary(eventParameters);
    }

    /**
     * Returns a new array with "_draft" appended when it is missing, so {"a"} becomes {"a",
     * "_draft"}. Otherwise the original array is returned as is.
     */
    private String[] addDraftParameterIfNecessary(String[] parameters) {
        List<String> initialParameters = Arrays.asList(parameters);
        if (!initialParameters.contains("_draft")) {
            List<String> modifiedParameters = new ArrayList<String>(initialParameters);
            modifiedParameters.add("_draft");
            return modifiedParameters.toArray(new String[modifiedParameters.size()]);
        } else {
            return parameters;
        }
    }
}
