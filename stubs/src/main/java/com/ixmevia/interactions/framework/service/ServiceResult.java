/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.framework.service;

import com.ixmevia.interactions.portal.IServiceResult;

/** The result of a service call: the name of the event it ends with, or none (null). */
public class ServiceResult implements IServiceResult {

    private final String event;

    public ServiceResult() {
        this(null);
    }

    public ServiceResult(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }

    @Override
    public String toString() {
        return "ServiceResult[" + event + "]";
    }
}
