package com.ixmevia.web.components.fileupload.controller;

import com.ixmevia.web.api.model.page.PageEvent;
import com.ixmevia.web.components.fileupload.service.IFileDefinition;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.multipart.MaxUploadSizeExceededException;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;

/**
 * Wrapper for an HttpServletRequest with multiparts in it. Uses {@link CommonsMultipartResolver} to parse and extract
 * the incoming multiparts.
 * 
 * @see CommonsMultipartResolver
 */
public final class MultipartRequestWrapper {

    /**
     * Each wrapper has its own resolver, so the size limit set in the constructor applies to this
     * request only.
     */
    private final CommonsMultipartResolver resolver = new CommonsMultipartResolver();

    private final MultipartHttpServletRequest multiPartRequest;

    private final List<IFileDefinition> files;

    private final PageEvent pageEvent;

    /**
     * Wrappes an the given {@link HttpServletRequest}
     * 
     * @param request
     *            the incoming request
     * @param maxUploadSize
     *            the maximum upload size
     */
    public MultipartRequestWrapper(final HttpServletRequest request, final long maxUploadSize) {
        // Must be set before resolving; a request over the limit makes resolveMultipart fail, so
        // no files or page event are built.
        resolver.setMaxUploadSize(maxUploadSize);
        if (resolver.isMultipart(request)) {
            // The dispatcher's multipart resolver (over the servlet's multipart-config) may have
            // read the parts already; the request then is no longer the raw stream to parse.
            if (request instanceof MultipartHttpServletRequest && maxUploadSize >= 0
                    && request.getContentLengthLong() > maxUploadSize) {
                throw new MaxUploadSizeExceededException(maxUploadSize);
            }
            multiPartRequest = request instanceof MultipartHttpServletRequest ? (MultipartHttpServletRequest) request
                    : resolver.resolveMultipart(request);
            files = recreateFileList();
            pageEvent = recreatePageEvent();
        } else {
            throw new IllegalArgumentException("Request does not contains multipart content");
        }
    }

    private List<IFileDefinition> recreateFileList() {
        List<IFileDefinition> files = new ArrayList<IFileDefinition>();
        // Files from every form field are flattened into one list in the map's key order; the
        // field names are not kept.
        for (String key : multiPartRequest.getMultiFileMap().keySet()) {
            List<MultipartFile> uploadedFiles = multiPartRequest.getMultiFileMap().get(key);
            if (uploadedFiles.size() > 0) {
                for (MultipartFile file : uploadedFiles) {
                    files.add(new FileDefinition(file));
                }
            }
        }
        return files;
    }

    private PageEvent recreatePageEvent() {
        PageEvent pageEvent = new PageEvent();
        // A missing or malformed pageEvent parameter is ignored and an empty PageEvent is used
        // instead.
        String jsonifiedPageEvent = multiPartRequest.getParameter("pageEvent");
        ObjectMapper mapper = new ObjectMapper();
        try {
            pageEvent = mapper.readValue(jsonifiedPageEvent, PageEvent.class);
        } catch (Exception e) {
        }
        return pageEvent;
    }

    /**
     * The list of all files uploaded in the (multi)part request.
     * 
     * @return files
     */
    public List<IFileDefinition> getFiles() {
        return files;
    }

    /**
     * The page event sent along with the multipart request
     * 
     * @return pageEvent
     */
    public PageEvent getPageEvent() {
        return pageEvent;
    }

    /**
     * Cleanes up the multiPartRequest and removes the temporary enclosed files.
     */
    public void cleanUp() {
        // Deletes the temporary files, so the IFileDefinition streams must not be read after this
        // call.
        resolver.cleanupMultipart(multiPartRequest);
    }

}
