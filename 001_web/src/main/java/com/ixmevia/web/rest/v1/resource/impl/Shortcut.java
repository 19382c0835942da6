/*
 * Stores what is needed to start one flow of a project from a saved entry: the project and its
 * version, the channel, flow, language, UI and theme, plus whether the entry is private. Every
 * field is a plain value passed through getters and setters without checks. Jackson and Swagger
 * build the REST representation from them, with links inherited from ResourceSupport.
 */
package com.ixmevia.web.rest.v1.resource.impl;

import com.ixmevia.web.rest.v1.resource.IShortcut;
import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

import org.springframework.hateoas.ResourceSupport;

@ApiModel(value = "Shortcut", description = "A shortcut to start a flow of a project.")
public class Shortcut extends ResourceSupport implements IShortcut {

    @ApiModelProperty(value = "The name of the shortcut.")
    private String name;

    /**
     * Together with version, identifies what the shortcut starts; neither value is checked against
     * existing projects here.
     */
    @ApiModelProperty(value = "The project the shortcut starts.")
    private String project;

    @ApiModelProperty(value = "The version of the project.")
    private String version;

    @ApiModelProperty(value = "The channel the project is started with.")
    private String channel;

    @ApiModelProperty(value = "The flow that is started.")
    private String flow;

    /**
     * Stored as an unvalidated string, so any code, empty included, is accepted.
     */
    @ApiModelProperty(value = "The language code the project is started with.")
    private String languageCode;

    @ApiModelProperty(value = "The UI the project is shown with.")
    private String ui;

    @ApiModelProperty(value = "The theme the project is shown with.")
    private String theme;

    /**
     * Named isPrivate because private is a Java keyword; the accessors isPrivate and setPrivate
     * bind it. As a primitive it defaults to false, so input that omits the value yields a
     * non-private shortcut.
     */
    @ApiModelProperty(value = "Whether the shortcut is private or not.")
    private boolean isPrivate;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getProject() {
        return project;
    }

    @Override
    public void setProject(String project) {
        this.project = project;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String getChannel() {
        return channel;
    }

    @Override
    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public String getFlow() {
        return flow;
    }

    @Override
    public void setFlow(String flow) {
        this.flow = flow;
    }

    @Override
    public String getLanguageCode() {
        return languageCode;
    }

    @Override
    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    @Override
    public String getUi() {
        return ui;
    }

    @Override
    public void setUi(String ui) {
        this.ui = ui;
    }

    @Override
    public String getTheme() {
        return theme;
    }

    @Override
    public void setTheme(String theme) {
        this.theme = theme;
    }

    /**
     * Serialized as "private".
     */
    @Override
    public boolean isPrivate() {
        return isPrivate;
    }

    /**
     * Pairs with isPrivate so Jackson reads and writes one property under the same name in both
     * directions.
     */
    @Override
    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }
}
