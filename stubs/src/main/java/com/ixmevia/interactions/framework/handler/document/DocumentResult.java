/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.framework.handler.document;

import com.ixmevia.interactions.portal.IActionResult;

/** The result of the GenerateDocumentHandler action: the document's file name, content type and bytes. */
public class DocumentResult implements IActionResult {

    private final String fileName;
    private final String contentType;
    private final byte[] data;

    public DocumentResult(String fileName, String contentType, byte[] data) {
        this.fileName = fileName;
        this.contentType = contentType;
        this.data = data.clone();
    }

    public String getFileName() {
        return fileName;
    }

    public String getContentType() {
        return contentType;
    }

    public byte[] getData() {
        return data.clone();
    }
}
