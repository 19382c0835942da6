/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.dao.dto;

import com.ixmevia.interactions.foundation.IValue;
import com.ixmevia.interactions.framework.container.caselist.config.CaseProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * One case of a CaseViewResult: its id and the properties that were asked for.
 */
public class CaseView {

    private final long caseId;
    private final Map<CaseProperty, IValue> caseProperties;

    public CaseView(long caseId, Map<CaseProperty, IValue> caseProperties) {
        this.caseId = caseId;
        this.caseProperties = new HashMap<CaseProperty, IValue>(caseProperties);
    }

    public long getCaseId() {
        return caseId;
    }

    /** Null when the property was not read. */
    public IValue getCaseProperty(CaseProperty property) {
        return caseProperties.get(property);
    }
}
