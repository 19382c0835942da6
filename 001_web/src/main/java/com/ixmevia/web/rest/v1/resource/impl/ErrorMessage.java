/*
 * Turns a RestException into a response body with a single message property, taken from the
 * exception once at construction.
 */
package com.ixmevia.web.rest.v1.resource.impl;

import com.ixmevia.web.rest.v1.exception.RestException;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Encapsulates a REST Service exception to a customer
 */
public class ErrorMessage {

    private String message;

    public ErrorMessage(RestException e) {
        message = e.getMessage();
    }

    @JsonProperty
    public String getMessage() {
        return message;
    }
}
