/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.dao.dto;

public class CaseViewResult {

    private final CaseView[] cases;

    public CaseViewResult(CaseView[] cases) {
        this.cases = cases.clone();
    }

    public CaseView[] getCases() {
        return cases.clone();
    }
}
