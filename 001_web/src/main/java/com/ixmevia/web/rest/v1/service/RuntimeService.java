package com.ixmevia.web.rest.v1.service;

import com.ixmevia.interactions.foundation.Version;
import com.ixmevia.web.rest.v1.linker.IResourceLinker;
import com.ixmevia.web.rest.v1.resource.IRuntime;

public class RuntimeService {

    private IResourceLinker<IRuntime> linker;
    private String runtimeName;
    private String developmentMode;
    private Version runtimeVersion;

    public RuntimeService(IResourceLinker<IRuntime> linker, String runtimeName, String developmentMode, Version runtimeVersion) {
        this.linker = linker;
        this.runtimeName = runtimeName;
        this.developmentMode = developmentMode;
        this.runtimeVersion = runtimeVersion;
    }

    /**
     * The version is read on every call, so a null runtime version fails here rather than in the
     * constructor.
     */
    public void getRuntimeInformation(IRuntime runtime) {
        runtime.setName(runtimeName);
        runtime.setVersion(runtimeVersion.getString());
        runtime.setProductionMode(isProductionMode(developmentMode));
        linker.link(runtime);
    }

    /**
     * As the MVC UI reads mvc.developmentMode: only "true" (in any case) means development mode;
     * an absent, empty or other value means production mode.
     */
    private static boolean isProductionMode(String developmentMode) {
        return !Boolean.parseBoolean(developmentMode);
    }
}
