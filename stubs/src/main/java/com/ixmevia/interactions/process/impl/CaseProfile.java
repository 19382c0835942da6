/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.impl;

import com.ixmevia.interactions.foundation.GUID;
import com.ixmevia.interactions.foundation.IValue;
import com.ixmevia.interactions.metamodel.IEntityDefinition;
import com.ixmevia.interactions.process.dao.ICaseDataInstance;
import com.ixmevia.interactions.process.dao.ICaseDataValue;
import com.ixmevia.interactions.process.dao.IProcessCaseDao;
import com.ixmevia.interactions.profile.IEntityInstance;
import com.ixmevia.interactions.profile.IProfile;
import com.ixmevia.interactions.profile.exception.UnknownInstanceException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The case data of one case as a profile: one instance per entity, its values those the case DAO
 * holds. Values are read and written through the DAO; setValue takes IValues.
 */
public class CaseProfile implements IProfile {

    private final IProcessCaseDao dao;
    private final long caseId;

    public CaseProfile(IProcessCaseDao dao, long caseId) {
        this.dao = dao;
        this.caseId = caseId;
    }

    /** All case data by "Entity.Attribute". */
    public Map<String, IValue> getValues() {
        Map<String, IValue> result = new LinkedHashMap<String, IValue>();
        for (ICaseDataInstance instance : dao.getInstancesForCase(caseId)) {
            for (ICaseDataValue value : dao.getValuesForInstances(new long[] {instance.getId()})) {
                result.put(instance.getEntityName() + "." + value.getAttributeName(), value.getAttributeValue());
            }
        }
        return result;
    }

    public IEntityInstance getActiveInstance(String entityName) {
        for (ICaseDataInstance instance : dao.getInstancesForCase(caseId)) {
            if (instance.getEntityName().equals(entityName)) {
                return new Instance(instance.getId());
            }
        }
        throw new UnknownInstanceException("Case " + caseId + " has no instance of " + entityName);
    }

    public IEntityInstance createInstance(String entityName) {
        return new Instance(dao.createInstance(caseId, entityName, GUID.generate(), entityName).getId());
    }

    private final class Instance implements IEntityInstance {

        private final long instanceId;

        Instance(long instanceId) {
            this.instanceId = instanceId;
        }

        /** The stand-in keeps no meta model with the case. */
        public IEntityDefinition getEntityDefinition() {
            return null;
        }

        /** Null when the attribute has no value. */
        public IValue getValue(String attributeName) {
            for (ICaseDataValue value : dao.getValuesForInstances(new long[] {instanceId})) {
                if (value.getAttributeName().equals(attributeName)) {
                    return value.getAttributeValue();
                }
            }
            return null;
        }

        public void setValue(String attributeName, Object value) {
            if (value == null) {
                dao.deleteValue(instanceId, attributeName);
            } else {
                dao.updateValue(instanceId, attributeName, (IValue) value);
            }
        }
    }
}
