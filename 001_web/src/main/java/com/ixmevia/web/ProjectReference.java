/*
 * Holds what to start as mutable fields behind IProjectReference: the project name is fixed at
 * construction, and every other value can be set later. The parameters live in one map that the
 * instance owns. The copy constructor delegates to the name constructor, then copies each value
 * and the source's parameter entries into that map. Later puts on either reference's map therefore
 * do not reach the other, but the String[] arrays themselves are shared. getParameters and
 * getAllParameters expose the same map, read-only and writable respectively, so changes made
 * through getAllParameters or setParameters also show up in a view taken earlier.
 */
package com.ixmevia.web;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Modifiable {@link IProjectReference}.
 */
public class ProjectReference implements IProjectReference, Serializable {

    private static final long serialVersionUID = 1L;

    private final String projectName;
    private String version;
    private String flow;
    private String channel;
    private String languageCode;
    private String ixmeviaUI;
    private String theme;
    /**
     * Final and created here, so setParameters refills this same map instead of replacing it, and
     * every view handed out stays attached to it.
     */
    private final HashMap<String, String[]> parameters = new HashMap<String, String[]>();
    /**
     * Stays false unless it is set or copied from another reference.
     */
    private boolean privateAccess;

    public ProjectReference(final String projectName) {
        this.projectName = projectName;
    }

    /**
     * Copies all values of the given reference, the parameters included.
     */
    public ProjectReference(final IProjectReference reference) {
        this(reference.getProjectName());
        this.version = reference.getVersion();
        this.flow = reference.getFlow();
        this.channel = reference.getChannel();
        this.languageCode = reference.getLanguageCode();
        this.ixmeviaUI = reference.getIxmeviaUI();
        this.theme = reference.getTheme();
        // Goes through setParameters because the map field is final; the map is still empty here,
        // and a null from the source just leaves it empty.
        setParameters(reference.getParameters());
        this.privateAccess = reference.hasPrivateAccess();
    }

    @Override
    public String getProjectName() {
        return projectName;
    }

    @Override
    public String getVersion() {
        return version;
    }

    public void setVersion(final String version) {
        this.version = version;
    }

    @Override
    public String getFlow() {
        return flow;
    }

    public void setFlow(final String flow) {
        this.flow = flow;
    }

    @Override
    public String getChannel() {
        return channel;
    }

    public void setChannel(final String channel) {
        this.channel = channel;
    }

    @Override
    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(final String languageCode) {
        this.languageCode = languageCode;
    }

    @Override
    public String getIxmeviaUI() {
        return ixmeviaUI;
    }

    public void setIxmeviaUI(final String ixmeviaUI) {
        this.ixmeviaUI = ixmeviaUI;
    }

    @Override
    public String getTheme() {
        return theme;
    }

    public void setTheme(final String theme) {
        this.theme = theme;
    }

    @Override
    public String getParameter(final String name) {
        final String[] values = parameters.get(name);
        // A missing name and an empty array both give null; for "a" mapped to ["x","y"] the result
        // is "x", and later values are ignored.
        return values == null || values.length == 0 ? null : values[0];
    }

    @Override
    public Map<String, String[]> getParameters() {
        return Collections.unmodifiableMap(parameters);
    }

    @Override
    public Map<String, String[]> getAllParameters() {
        // Hands out the internal map itself, so a caller's puts and removes change this reference
        // directly.
        return parameters;
    }

    /**
     * Replaces the parameters by a copy of the given map; {@code null} clears them.
     */
    public void setParameters(final Map<String, String[]> parameters) {
        // Clearing first makes this a replace and not a merge: with key a held and a map with only
        // key b given, only b remains.
        this.parameters.clear();
        if (parameters != null) {
            this.parameters.putAll(parameters);
        }
    }

    @Override
    public boolean hasPrivateAccess() {
        return privateAccess;
    }

    public void setPrivateAccess(final boolean privateAccess) {
        this.privateAccess = privateAccess;
    }

    @Override
    public String toString() {
        // Lists only the parameter names, not their values.
        return "project=" + projectName + ", version=" + version + ", flow=" + flow + ", channel=" + channel
                + ", languageCode=" + languageCode + ", ui=" + ixmeviaUI + ", theme=" + theme
                + ", parameters=" + parameters.keySet() + ", private=" + privateAccess;
    }
}
