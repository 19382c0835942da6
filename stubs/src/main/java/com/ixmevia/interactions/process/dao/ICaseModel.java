/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.dao;

import com.ixmevia.interactions.foundation.types.DateTimeValue;

public interface ICaseModel {

    long getId();

    String getName();

    /** The application id in its text form (unlike ICaseEventModel.getApplicationId()). */
    String getApplicationId();

    CaseStatusType getStatus();

    String getLockedBy();

    /** May be null or unknown. */
    DateTimeValue getCreationDate();
}
