package com.ixmevia.web.rest.v1.resource;

import com.ixmevia.interactions.process.search.ConditionOperator;

/**
 * One filter taken from the request parameters, for example "name=EQ:x" gives the property "name",
 * the operator "=" and the value "x".
 */
public class ResourceFilter {

    private final String propertyName;
    private final ConditionOperator operator;
    /**
     * Raw text after the operator, e.g. "x" from "name=EQ:x".
     */
    private final String propertyValue;

    public ResourceFilter(String propertyName, ConditionOperator operator, String propertyValue) {
        this.propertyName = propertyName;
        this.operator = operator;
        this.propertyValue = propertyValue;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public ConditionOperator getOperator() {
        return operator;
    }

    public String getPropertyValue() {
        return propertyValue;
    }
}
