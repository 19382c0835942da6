/*
 * Adapts a Spring MultipartFile to IFileDefinition by passing each call straight to the file, with
 * no copying or checks.
 */
package com.ixmevia.web.components.fileupload.controller;

import com.ixmevia.web.components.fileupload.service.IFileDefinition;

import java.io.IOException;
import java.io.InputStream;

import org.springframework.web.multipart.MultipartFile;

/**
 * {@link IFileDefinition} of a file from a multipart request.
 */
final class FileDefinition implements IFileDefinition {

    private final MultipartFile file;

    FileDefinition(final MultipartFile file) {
        this.file = file;
    }

    @Override
    public String getFilename() {
        // The name the client supplied with the upload, not one chosen by the server.
        return file.getOriginalFilename();
    }

    @Override
    public String getContentType() {
        return file.getContentType();
    }

    @Override
    public long getSize() {
        return file.getSize();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return file.getInputStream();
    }
}
