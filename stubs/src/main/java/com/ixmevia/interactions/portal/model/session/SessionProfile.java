/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal.model.session;

import com.ixmevia.interactions.foundation.DataType;
import com.ixmevia.interactions.foundation.IValue;
import com.ixmevia.interactions.foundation.types.DateTimeValue;
import com.ixmevia.interactions.foundation.types.DateValue;
import com.ixmevia.interactions.foundation.types.StringValue;
import com.ixmevia.interactions.metamodel.IAttributeDefinition;
import com.ixmevia.interactions.metamodel.IEntityDefinition;
import com.ixmevia.interactions.metamodel.IMetaModel;
import com.ixmevia.interactions.metamodel.exception.UnknownEntityException;
import com.ixmevia.interactions.profile.IEntityInstance;
import com.ixmevia.interactions.profile.ValueReference;
import com.ixmevia.interactions.project.impl.ValueFormatter;
import com.ixmevia.interactions.rule.InferenceContext;

import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * The session's values ("Entity.attribute" to value) seen as entity instances: the session has
 * one instance of each entity the meta model declares, which is always the active one.
 */
class SessionProfile extends InferenceContext {

    private final IMetaModel metaModel;
    private final Map<String, IValue> values;

    SessionProfile(IMetaModel metaModel, Map<String, IValue> values) {
        this.metaModel = metaModel;
        this.values = values;
    }

    /** @throws UnknownEntityException for an entity the meta model does not declare */
    public IEntityInstance getActiveInstance(String entityName) {
        return new Instance(entityName, metaModel.getEntityDefinition(entityName));
    }

    public IEntityInstance createInstance(String entityName) {
        return getActiveInstance(entityName);
    }

    public IEntityInstance getInstance(ValueReference reference) {
        return getActiveInstance(reference.getTypeName());
    }

    private final class Instance implements IEntityInstance {

        private final String entityName;
        private final IEntityDefinition definition;

        Instance(String entityName, IEntityDefinition definition) {
            this.entityName = entityName;
            this.definition = definition;
        }

        public IEntityDefinition getEntityDefinition() {
            return definition;
        }

        /** An unknown value when the attribute has none. */
        public IValue getValue(String attributeName) {
            type(attributeName);
            IValue value = values.get(entityName + "." + attributeName);
            return value != null ? value : new StringValue(null);
        }

        /** A Date by the attribute's type, any other plain value by its text in the plain form. */
        public void setValue(String attributeName, Object value) {
            DataType type = type(attributeName);
            IValue result;
            if (value == null || value instanceof IValue) {
                result = (IValue) value;
            } else if (value instanceof Date) {
                result = DataType.DATE.equals(type) ? new DateValue((Date) value) : new DateTimeValue((Date) value);
            } else {
                result = ValueFormatter.getSensibleDefault(Locale.ROOT).parse(String.valueOf(value), type);
            }
            if (result == null || result.isUnknown()) {
                values.remove(entityName + "." + attributeName);
            } else {
                values.put(entityName + "." + attributeName, result);
            }
        }

        private DataType type(String attributeName) {
            IAttributeDefinition attribute = definition.getAttribute(attributeName);
            if (attribute == null) {
                throw new IllegalArgumentException("Entity " + entityName + " has no attribute " + attributeName);
            }
            return attribute.getDataType();
        }
    }
}
