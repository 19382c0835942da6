/*
 * Carries one case event: a primitive event id, the id of its case, free-form content, a
 * timestamp, and name, status, type and user strings.
 */
package com.ixmevia.web.rest.v1.resource;

import java.util.Date;

/**
 * Defines all functionality of a case event.
 */
public interface ICaseEvent {

    public long getEventId();

    public void setEventId(long eventId);

    /**
     * Unlike the primitive case id in IProcessBase, this is a NullableLong, so an event can be
     * built without a case id.
     */
    public NullableLong getCaseId();

    public void setCaseId(NullableLong caseId);

    public Object getContent();

    public void setContent(Object content);

    public Date getTimestamp();

    public void setTimestamp(Date timestamp);

    public String getName();

    public void setName(String name);

    public String getStatus();

    public void setStatus(String status);

    public String getType();

    public void setType(String type);

    public String getUser();

    public void setUser(String user);
}
