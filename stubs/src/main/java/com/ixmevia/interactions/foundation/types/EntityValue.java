/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.types;

import com.ixmevia.interactions.foundation.DataType;
import com.ixmevia.interactions.foundation.GUID;
import com.ixmevia.interactions.foundation.IValueFormatter;

import java.util.Objects;

/**
 * A reference to an entity instance: entity name, instance id and an optional display text.
 * The held value is the instance id; equality takes the entity name too.
 */
public class EntityValue extends SingleValue<GUID> {

    private final String entityName;
    private final String displayValue;

    public EntityValue(String entityName, GUID instanceId, String displayValue) {
        super("entity", instanceId);
        this.entityName = entityName;
        this.displayValue = displayValue;
    }

    public String getEntityName() {
        return entityName;
    }

    public GUID getInstanceId() {
        return value();
    }

    @Override
    public DataType getDataType() {
        return DataType.ENTITY;
    }

    @Override
    public String getDisplayValue(String languageCode, IValueFormatter formatter) {
        return displayValue;
    }

    /** The instance id's text. */
    @Override
    public String stringValue() {
        return isUnknown() ? null : value().getValue();
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj) && Objects.equals(entityName, ((EntityValue) obj).entityName);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(entityName) * 31 + super.hashCode();
    }

    @Override
    public String toString() {
        return entityName + ":" + value();
    }
}
