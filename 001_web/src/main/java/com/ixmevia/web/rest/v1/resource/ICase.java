/*
 * Adds a case's application id, creation date, locking user, name and status to the case id and
 * attributes of IProcessBase.
 */
package com.ixmevia.web.rest.v1.resource;

public interface ICase extends IProcessBase {

    public String getApplicationId();

    public void setApplicationId(String applicationId);

    /**
     * A NullableDate lets a missing creation date travel as a wrapper whose hasValue() is false.
     */
    public NullableDate getCreationDate();

    public void setCreationDate(NullableDate creationDate);

    public String getLockedBy();

    public void setLockedBy(String lockedBy);

    public String getName();

    public void setName(String name);

    public String getStatus();

    public void setStatus(String status);
}
