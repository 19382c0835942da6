/*
 * Common base of cases and tasks: a primitive case id plus a map of named attribute values.
 */
package com.ixmevia.web.rest.v1.resource;

import java.util.Map;

public interface IProcessBase {

    public long getCaseId();

    public void setCaseId(long caseId);

    public Map<String, Object> getAttributes();

    public void setAttributes(Map<String, Object> attributes);
}
