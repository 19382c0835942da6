/*
 * Implements IRuntime as a Spring HATEOAS resource, documented for Swagger, with a name, a version
 * and a production-mode flag. Only the name setter alters its input: it replaces a missing name
 * with NAME_DEFAULT, while the other setters store values as given. A new Runtime returns null
 * from getName until setName is called. Inside this package the simple name Runtime refers to this
 * class, not java.lang.Runtime.
 */
package com.ixmevia.web.rest.v1.resource.impl;

import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.web.rest.v1.resource.IRuntime;
import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

import org.springframework.hateoas.ResourceSupport;

@ApiModel(value = "Runtime", description = "The Runtime information")
public class Runtime extends ResourceSupport implements IRuntime {

    /**
     * The name used when setName receives null or an empty string.
     */
    public static final String NAME_DEFAULT = "Runtime";

    @ApiModelProperty(value = "The name of the environment")
    private String name;

    @ApiModelProperty(value = "Whether the Runtime runs in production mode or not")
    private boolean productionMode;

    @ApiModelProperty(value = "The version of the Runtime")
    private String version;

    public Runtime() {

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // The null test runs first, so StringUtil.isEmpty only ever sees a non-null value. For
        // example, setName(null) and setName("") both store "Runtime", while setName("prod")
        // stores "prod".
        this.name = (name == null || StringUtil.isEmpty(name) ? NAME_DEFAULT : name);
    }

    public boolean isProductionMode() {
        return productionMode;
    }

    public void setProductionMode(boolean productionMode) {
        this.productionMode = productionMode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
