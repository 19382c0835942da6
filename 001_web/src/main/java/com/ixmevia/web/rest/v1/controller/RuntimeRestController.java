/*
 * Serves the REST root: one GET returns runtime information built from the injected ixmevia
 * properties and the foundation version. A RuntimeService created for each request fills an empty
 * Runtime resource, which the handler then returns.
 */
package com.ixmevia.web.rest.v1.controller;

import com.ixmevia.interactions.foundation.FoundationVersion;
import com.ixmevia.interactions.foundation.Version;
import com.ixmevia.web.rest.v1.linker.impl.RuntimeLinker;
import com.ixmevia.web.rest.v1.service.RuntimeService;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;

import java.util.Properties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Runtime rest controller.
 *
 */
@Api(value = "Runtime", description = "Responsible for operations on runtime.", position = 0)
@Controller
@RequestMapping(value = "/", produces = "application/json")
public class RuntimeRestController extends AbstractRestController {
    // Internal vars ..................................................................................................

    @Autowired
    @Qualifier("ixmeviaProperties")
    private Properties properties;

    // Runtime Information ............................................................................................

    @ApiOperation(value = "Runtime Information", notes = "Returns the Runtime information.")
    @RequestMapping(method = RequestMethod.GET)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public com.ixmevia.web.rest.v1.resource.impl.Runtime getRuntimeInformation() {
        // Both stay null when their key is absent from the properties, and the service then
        // receives null for them.
        String name = null;
        String mode = null;

        if (properties.containsKey("runtime.name")) {
            name = properties.getProperty("runtime.name");
        }

        // The development-mode flag is passed on as the raw property string; it is not parsed into
        // a boolean.
        if (properties.containsKey("mvc.developmentMode")) {
            mode = properties.getProperty("mvc.developmentMode");
        }

        // The version comes from a static field on FoundationVersion, not from the properties.
        final Version version = FoundationVersion.VERSION;

        // The type is written out in full because in this file the bare name Runtime would resolve
        // to java.lang.Runtime.
        final com.ixmevia.web.rest.v1.resource.impl.Runtime info = new com.ixmevia.web.rest.v1.resource.impl.Runtime();
        final RuntimeService service = new RuntimeService(new RuntimeLinker(), name, mode, version);

        // The service fills info in place, and the handler returns that same object.
        service.getRuntimeInformation(info);
        return info;
    }
}
