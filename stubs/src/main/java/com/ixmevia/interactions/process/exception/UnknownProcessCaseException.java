/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.exception;

public class UnknownProcessCaseException extends RuntimeException {

    private final long caseId;

    public UnknownProcessCaseException(long caseId) {
        super("Unknown process case: " + caseId);
        this.caseId = caseId;
    }

    public long getCaseId() {
        return caseId;
    }
}
