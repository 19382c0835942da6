/*
 * Describes a shortcut through string properties for name, project, version, channel, flow,
 * language code, UI and theme, plus a private flag.
 */
package com.ixmevia.web.rest.v1.resource;

public interface IShortcut {

    public String getName();

    public void setName(String name);

    public String getProject();

    public void setProject(String project);

    public String getVersion();

    public void setVersion(String version);

    public String getChannel();

    public void setChannel(String channel);

    public String getFlow();

    public void setFlow(String flow);

    public String getLanguageCode();

    public void setLanguageCode(String languageCode);

    public String getUi();

    public void setUi(String ui);

    public String getTheme();

    public void setTheme(String theme);

    public boolean isPrivate();

    /**
     * The parameter is called isPrivate because private is a Java keyword and cannot name a
     * variable.
     */
    public void setPrivate(boolean isPrivate);
}
