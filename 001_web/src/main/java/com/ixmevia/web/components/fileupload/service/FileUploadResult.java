/*
 * Holds the upload outcome kept in page scope: either a success with no validation list, or a
 * failure carrying the per-file validation errors.
 */
package com.ixmevia.web.components.fileupload.service;

import java.util.List;

public class FileUploadResult {

    private boolean isUploadSucceeded;

    private List<FileValidationError> fileValidations;

    /**
     * Instantiates a FileUploadResult and sets the flag to
     * succeeded
     */
    public FileUploadResult() {
        this.isUploadSucceeded = true;
    }

    /**
     * Marks the upload as failed; the no-argument constructor leaves fileValidations null.
     */
    public FileUploadResult(List<FileValidationError> fileValidations) {
        this.isUploadSucceeded = false;
        this.fileValidations = fileValidations;
    }

    public boolean isUploadSucceeded() {
        return isUploadSucceeded;
    }

    public List<FileValidationError> getFileValidations() {
        return fileValidations;
    }

}
