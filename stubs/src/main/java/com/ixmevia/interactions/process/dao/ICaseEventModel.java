/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.dao;

import com.ixmevia.interactions.foundation.types.DateTimeValue;
import com.ixmevia.interactions.portal.ApplicationID;

import java.util.Map;

public interface ICaseEventModel {

    long getId();

    /** Null for an event that belongs to no case. */
    Long getCaseId();

    /** The application id as an ApplicationID (unlike ICaseModel.getApplicationId()). */
    ApplicationID getApplicationId();

    String getName();

    CaseEventType getType();

    CaseEventStatusType getStatus();

    DateTimeValue getTimestamp();

    String getUserName();

    /** Parameter name (String) to value (IValue); may be null. */
    @SuppressWarnings("rawtypes")
    Map getContent();
}
