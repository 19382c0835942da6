/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.profile;

import com.ixmevia.interactions.foundation.GUID;
import com.ixmevia.interactions.foundation.types.EntityValue;

/** A reference to one attribute of one entity instance. */
public class ValueReference {

    private final EntityValue instance;
    private final String attributeName;

    public ValueReference(EntityValue instance, String attributeName) {
        if (instance == null || attributeName == null) {
            throw new IllegalArgumentException("instance and attributeName are mandatory");
        }
        this.instance = instance;
        this.attributeName = attributeName;
    }

    /** The name of the instance's entity. */
    public String getTypeName() {
        return instance.getEntityName();
    }

    /** The id of the instance. */
    public GUID getId() {
        return instance.getInstanceId();
    }

    public String getAttributeName() {
        return attributeName;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        ValueReference other = (ValueReference) obj;
        return instance.equals(other.instance) && attributeName.equals(other.attributeName);
    }

    @Override
    public int hashCode() {
        return instance.hashCode() * 31 + attributeName.hashCode();
    }

    @Override
    public String toString() {
        return instance + "." + attributeName;
    }
}
