/*
 * Serves a generated document over HTTP GET. The session id in the path selects a session, and its
 * portal session goes to the document service together with the output type and the optional
 * document or page name. The rendered bytes are then written straight to the response with their
 * content type, file name and length.
 */
package com.ixmevia.web.api.controller;

import com.ixmevia.interactions.framework.handler.document.DocumentResult;
import com.ixmevia.web.api.service.DocumentService;
import com.ixmevia.web.sessionmanager.IIxmeviaSessionsMap;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * A document or page of the session's project, generated in the output format of the path, e.g.
 * <code>session/{id}/api/document/txt?document-name=Ticket</code>; with document-saveas=true as
 * an attachment.
 */
@Controller
public class DocumentController {
    private final IIxmeviaSessionsMap sessionManager;
    private final DocumentService documentService;

    @Autowired
    public DocumentController(IIxmeviaSessionsMap sessionManager, DocumentService documentService) {
        this.sessionManager = sessionManager;
        this.documentService = documentService;
    }

    @RequestMapping(value = "/session/{sessionId}/api/document/{type}", method = RequestMethod.GET)
    public void get(HttpServletResponse httpResponse, @PathVariable String sessionId, @PathVariable String type,
            @RequestParam(value = "document-name", required = false) String documentName,
            @RequestParam(value = "page-name", required = false) String pageName,
            @RequestParam(value = "document-saveas", defaultValue = "false") boolean saveAs) throws Exception {
        // Both names are optional here, and what happens when neither or both are given is left to
        // the document service.
        DocumentResult document = documentService.renderDocument(type, documentName, pageName,
                sessionManager.getSession(sessionId).getPortalSession());
        httpResponse.setContentType(document.getContentType());
        // saveAs only switches between attachment and inline; the file name comes from the
        // rendered document and is placed between quotes as given.
        httpResponse.setHeader("Content-Disposition", (saveAs ? "attachment" : "inline") + "; filename=\"" + document.getFileName() + "\"");
        // The length is taken from the same byte array that is written next, so the header matches
        // the body exactly.
        httpResponse.setContentLength(document.getData().length);
        httpResponse.getOutputStream().write(document.getData());
    }
}
