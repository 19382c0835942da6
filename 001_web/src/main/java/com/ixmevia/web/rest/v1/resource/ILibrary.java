/*
 * Describes one library by its name, version and release notes, all held as strings.
 */
package com.ixmevia.web.rest.v1.resource;

public interface ILibrary {

    public String getName();

    public void setName(String name);

    public String getVersion();

    public void setVersion(String version);

    public String getReleaseNotes();

    public void setReleaseNotes(String releaseNotes);
}
