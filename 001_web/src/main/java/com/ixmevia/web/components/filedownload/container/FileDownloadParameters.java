/*
 * Reads and checks the parameters of the AQ_File_Download tag once, in the constructor, and keeps
 * the results in final fields for the container expander. The file id is found indirectly: the
 * FileID parameter names an entity attribute, and the value of that attribute on the active
 * instance becomes the file id. The connection must exist in the connection manager. The button
 * text is expanded and converted to multilingual text, and the presentation style falls back to
 * icon_download. A failed check throws InvalidStateException, so no object is built from bad
 * parameters.
 */
package com.ixmevia.web.components.filedownload.container;

import com.ixmevia.interactions.composer.model.TextItem;
import com.ixmevia.interactions.composer.model.TextItemConverter;
import com.ixmevia.interactions.foundation.DataType;
import com.ixmevia.interactions.foundation.IValue;
import com.ixmevia.interactions.foundation.IValueFormatter;
import com.ixmevia.interactions.foundation.exception.InvalidStateException;
import com.ixmevia.interactions.foundation.text.IMultilingualText;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.metamodel.AttributeReference;
import com.ixmevia.interactions.metamodel.exception.UnknownEntityException;
import com.ixmevia.interactions.portal.IContainerContext;
import com.ixmevia.interactions.profile.exception.CreateInstanceException;
import com.ixmevia.interactions.profile.exception.UnknownInstanceException;

/**
 * Exposes the AQ_File_Download tags parameters
 */
public final class FileDownloadParameters {
	private final IContainerContext context;

	private final String fileId;
	private final String connectionName;
	private final IMultilingualText buttonText;
	private final String buttonPresentationStyle;

	/**
	 * Default constructor
	 * 
	 * @param context
	 *            - a {@link IContainerContext}
	 */
	FileDownloadParameters(IContainerContext context) {
		// The context must be assigned first because every determine method reads it. The fields
		// are then filled in this order, so the first failing parameter decides which exception is
		// thrown.
		this.context = context;
		this.fileId = this.determineFileId();
		this.connectionName = this.determineConnectionName();
		this.buttonText = this.determineButtonText();
		this.buttonPresentationStyle = this.determineButtonPresentationStyle();
	}

	/**
	 * @return the fileId
	 */
	public String getFileId() {
		return this.fileId;
	}

	/**
	 * @return the connectionName
	 */
	public String getConnectionName() {
		return this.connectionName;
	}

	/**
	 * @return the buttonText
	 */
	public IMultilingualText getButtonText() {
		return this.buttonText;
	}

	/**
	 * @return the buttonPresentationStyle
	 */
	public String getButtonPresentationStyle() {
		return this.buttonPresentationStyle;
	}

	/**
	 * Determines the fileId from the FileID attribute
	 * 
	 * @return file id
	 */
	private String determineFileId() {
		// An empty FileID is rejected here with its own message, before it is parsed as an
		// attribute reference.
		String fileIDParameter = this.context.getParameter("FileID");
		if (fileIDParameter.isEmpty()) {
			throw new InvalidStateException("FileID is not given");
		}

		AttributeReference fileNameAttribute = null;
		try {
			// The parameter is read as an attribute reference. Its entity name picks the active
			// instance and its attribute name picks the value read from it. A reference the parser
			// rejects is reported together with the raw parameter.
			fileNameAttribute = new AttributeReference(fileIDParameter);
		} catch (IllegalArgumentException illegalArgumentException) {
			throw new InvalidStateException(
					"Attribute Reference has an invalid FileID parameter: " + fileIDParameter);
		}

		IValue fileId;
		try {
			// Each of the three lookup failures becomes an InvalidStateException that names the
			// parameter, so callers see one exception type.
			fileId = this.context.getActiveInstance(fileNameAttribute.getEntityName())
					.getValue(fileNameAttribute.getAttributeName());
		} catch (UnknownEntityException unknownEntityException) {
			throw new InvalidStateException("Entity is unknown for: " + fileIDParameter);
		} catch (UnknownInstanceException unInstanceException) {
			throw new InvalidStateException(
					"No active instance could be found for: " + fileIDParameter);
		} catch (CreateInstanceException createInstanceException) {
			throw new InvalidStateException(
					"Instance could not be created for: " + fileIDParameter);
		}

		// An unknown value, or any data type other than STRING, is rejected; stringValue is read
		// only after this check.
		if (fileId.isUnknown() || (!fileId.getDataType().equals(DataType.STRING))) {
			throw new InvalidStateException(
					"The file id parameter must be a string: " + fileIDParameter);
		}
		return fileId.stringValue();
	}

	/**
	 * Determines the connection name
	 * 
	 * @return connection name
	 */
	private String determineConnectionName() {
		String connectionName = this.context.getParameter("connection");
		// The name is not trimmed and has no default. It is kept only if the connection manager
		// reports a connection with that name.
		if (!this.context.getConnectionManager().hasConnection(connectionName)) {
			throw new InvalidStateException("Connection " + connectionName + " does not exists");
		}
		return connectionName;
	}

	/**
	 * Determines the buttons text parameter
	 * 
	 * @return the text parameter; throws an {@link InvalidStateException} if not given
	 */
	private IMultilingualText determineButtonText() {
		String buttonTextItemName = this.context.getParameter("buttonText");
		// Unlike the presentation style, the button text has no default, so an empty or missing
		// name throws.
		if (StringUtil.isEmpty(buttonTextItemName)) {
			throw new InvalidStateException("Missing parameter 'buttonText'.");
		} else {
			// The parameter holds a text item name, which the element composer expands before the
			// item is converted.
			TextItem buttonTextItem = this.context.getElementComposer()
					.expandText(buttonTextItemName);
			return this.convertTextItemToMultilingualText(buttonTextItem);
		}
	}

	/**
	 * Converts the {@link TextItem} into a {@link IMultilingualText}
	 *
	 * @param buttonTextItem
	 *            a TextItem
	 * @return the converted text.
	 *
	 */
	private IMultilingualText convertTextItemToMultilingualText(TextItem buttonTextItem) {
		// The formatter and the language code come from different sources: the formatter from the
		// current language, the code from the project's default language.
		IValueFormatter defaultFormatter = this.context.getCurrentLanguage().getDefaultFormatter();
		String languageCode = this.context.getProject().getDefaultLanguage().getCode();
		IMultilingualText buttonText = TextItemConverter.toText(languageCode, buttonTextItem,
				defaultFormatter);
		return buttonText;
	}

	/**
	 * Determines the buttons presentation style
	 * 
	 * @return the presentation style parameter is given, otherwise "icon_download"
	 */
	private String determineButtonPresentationStyle() {
		String presentationStyle = this.context.getParameter("buttonpresentationstyle");
		// A missing or empty parameter falls back to icon_download instead of throwing.
		if (StringUtil.isEmpty(presentationStyle)) {
			presentationStyle = "icon_download";
		}
		return presentationStyle;
	}

}
