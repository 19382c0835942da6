/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.trace.impl;

import com.ixmevia.interactions.project.IUserData;

/** A trace entry saying that a document was created or updated. */
public class DocumentTraceMessage {

    private final String action;
    private final String applicationId;
    private final String userId;
    private final String documentId;
    private final String fileName;
    private final String connectionName;
    private final Long caseId;
    private final String previousFileName;

    private DocumentTraceMessage(String action, String applicationId, IUserData user, String documentId, String fileName,
            String connectionName, Long caseId, String previousFileName) {
        this.action = action;
        this.applicationId = applicationId;
        this.userId = user == null ? null : user.getUserId();
        this.documentId = documentId;
        this.fileName = fileName;
        this.connectionName = connectionName;
        this.caseId = caseId;
        this.previousFileName = previousFileName;
    }

    /** @param caseId may be null (no case) */
    public static DocumentTraceMessage forDocumentCreated(String applicationId, IUserData user, String documentId,
            String fileName, String connectionName, Long caseId) {
        return new DocumentTraceMessage("created", applicationId, user, documentId, fileName, connectionName, caseId, null);
    }

    /** @param caseId may be null (no case); previousFileName is the document's name before the update */
    public static DocumentTraceMessage forDocumentUpdated(String applicationId, IUserData user, String documentId,
            String fileName, String connectionName, Long caseId, String previousFileName) {
        return new DocumentTraceMessage("updated", applicationId, user, documentId, fileName, connectionName, caseId,
                previousFileName);
    }

    @Override
    public String toString() {
        return "Document " + documentId + " " + action + " as '" + fileName + "'"
                + (previousFileName != null ? " (was '" + previousFileName + "')" : "")
                + " in connection " + connectionName + " by " + userId + ", application " + applicationId
                + (caseId != null ? ", case " + caseId : "");
    }
}
