/*
 * An immutable value that names one web service: the application id, the service name, and the
 * wsdl and schema names as passed in, which may be null.
 */
package com.ixmevia.web.aaas.config;

import com.ixmevia.interactions.portal.ApplicationID;

import java.io.Serializable;

import org.springframework.util.Assert;

public final class ServiceId implements Serializable {
    private final String serviceName;    
    private final ApplicationID applicationId;
    private final String wsdl;
    private final String schema;

    public ServiceId(ApplicationID appId, String serviceName, String wsdlName, String schemaName) {
        // Construction fails on a null application id or an empty service name, so both getters
        // always return usable values.
        Assert.notNull(appId);
        Assert.hasLength(serviceName);
        this.serviceName = serviceName;
        this.applicationId = appId;
        this.schema = schemaName;
        this.wsdl = wsdlName;
    }

    public ApplicationID getApplicationId() {
        return applicationId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getSchemaName() {
        return schema;
    }

    public String getWsdlName() {
        return wsdl;
    }
}
