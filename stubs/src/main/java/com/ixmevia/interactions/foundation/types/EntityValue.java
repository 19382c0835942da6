/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.types;

import com.ixmevia.interactions.foundation.DataType;
import com.ixmevia.interactions.foundation.GUID;
import com.ixmevia.interactions.foundation.IListValue;
import com.ixmevia.interactions.foundation.IPrimitiveValue;
import com.ixmevia.interactions.foundation.IValueFormatter;
import com.ixmevia.interactions.foundation.exception.InvalidStateException;

import java.util.Date;

/** A reference to an entity instance: entity name, instance id and an optional display text. */
public class EntityValue implements IPrimitiveValue {

    private final String entityName;
    private final GUID instanceId;
    private final String displayValue;

    public EntityValue(String entityName, GUID instanceId, String displayValue) {
        this.entityName = entityName;
        this.instanceId = instanceId;
        this.displayValue = displayValue;
    }

    public String getEntityName() {
        return entityName;
    }

    public GUID getInstanceId() {
        return instanceId;
    }

    @Override
    public DataType getDataType() {
        return DataType.ENTITY;
    }

    @Override
    public boolean isUnknown() {
        return instanceId == null;
    }

    @Override
    public boolean isSingleValue() {
        return true;
    }

    @Override
    public IPrimitiveValue toSingleValue() {
        return this;
    }

    @Override
    public IListValue toListValue() {
        return isUnknown() ? new ListValue(getDataType()) : new ListValue(getDataType(), this);
    }

    @Override
    public String getDisplayValue(String languageCode, IValueFormatter formatter) {
        return displayValue;
    }

    /** The instance id's text. */
    @Override
    public String stringValue() {
        return instanceId == null ? null : instanceId.getValue();
    }

    @Override
    public boolean booleanValue() {
        throw notA("boolean");
    }

    @Override
    public int integerValue() {
        throw notA("number");
    }

    @Override
    public long longValue() {
        throw notA("number");
    }

    @Override
    public double doubleValue() {
        throw notA("number");
    }

    @Override
    public Date dateValue() {
        throw notA("date");
    }

    private InvalidStateException notA(String kind) {
        return new InvalidStateException("An entity value is not a " + kind + " value");
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        EntityValue other = (EntityValue) obj;
        return same(entityName, other.entityName) && same(instanceId, other.instanceId);
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        return (entityName == null ? 0 : entityName.hashCode()) * 31 + (instanceId == null ? 0 : instanceId.hashCode());
    }

    @Override
    public String toString() {
        return entityName + ":" + instanceId;
    }
}
