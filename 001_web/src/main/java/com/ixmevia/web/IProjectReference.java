package com.ixmevia.web;

import java.util.Map;

/**
 * What to start: a project with optional version, flow, channel, language, UI, theme and request parameters.
 * Empty values mean "use the default".
 */
public interface IProjectReference {

    /**
     * Identifies the project; the other values only choose within it.
     */
    String getProjectName();

    String getVersion();

    String getFlow();

    String getChannel();

    String getLanguageCode();

    String getIxmeviaUI();

    String getTheme();

    /**
     * @return the first value of the named parameter, or {@code null} if it is absent.
     */
    String getParameter(String name);

    /**
     * @return the parameters (read-only), never {@code null}.
     */
    Map<String, String[]> getParameters();

    /**
     * @return the parameters as a modifiable map, never {@code null}.
     */
    Map<String, String[]> getAllParameters();

    /**
     * @return {@code true} if the reference may only be started on explicit request.
     */
    boolean hasPrivateAccess();
}
