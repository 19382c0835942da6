package com.ixmevia.web.api.service;

import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.framework.handler.document.DocumentResult;
import com.ixmevia.interactions.portal.IPortalSession;

import java.util.HashMap;

/**
 * Provides document services like generating reports.
 */
public class DocumentService {

	/**
	 * Generates a document. Which of the documents should be generated depends on the given
	 * document or page name.
	 *
	 * @param type
	 *            the output type of the generated document.
	 * @param documentName
	 *            the name of the document. Takes precedence over the page name if not empty.
	 * @param pageName
	 *            the name of the page to generate the document for.
	 * @param session
	 *            the session to use.
	 * @return the document result.
	 */
	public DocumentResult renderDocument(String type, String documentName, String pageName, IPortalSession session) {
		if (StringUtil.isEmpty(type)) {
			throw new IllegalArgumentException("type is mandatory");
		}

		// An empty document name with a null page name passes this check, then neither branch
		// below adds a name parameter.
		if (StringUtil.isEmpty(documentName) && StringUtil.isEmpty(pageName)) {
			throw new IllegalArgumentException("documentName or pageName is mandatory");
		}

		if (session == null) {
			throw new IllegalArgumentException("session is mandatory");
		}

		HashMap<String, String> parameters = new HashMap<>();

		// A non-empty document name wins over the page name.
		if (!StringUtil.isEmpty(documentName)) {
			parameters.put("document-name", documentName);
		}
		else if (pageName != null) {
			parameters.put("page-name", pageName);
		}

		parameters.put("output-format", type);
		// Throws a NullPointerException when the session has no current language.
		parameters.put("language-code", session.getCurrentLanguage().getCode());

		return (DocumentResult) session.executeAction("GenerateDocumentHandler", parameters);
	}
}
