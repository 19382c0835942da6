/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal.ds;

import com.ixmevia.interactions.foundation.DataType;
import com.ixmevia.interactions.metamodel.IAttributeDefinition;
import com.ixmevia.interactions.metamodel.IDomainDefinition;
import com.ixmevia.interactions.metamodel.IEntityDefinition;
import com.ixmevia.interactions.metamodel.IMetaModel;
import com.ixmevia.interactions.metamodel.exception.UnknownEntityException;

import java.util.LinkedHashMap;
import java.util.Map;

/** The entities an export declares, each with its attributes and their data types. */
public class MetaModel implements IMetaModel {

    private final String moduleName;
    private final Map<String, Entity> entities = new LinkedHashMap<String, Entity>();

    public MetaModel(String moduleName) {
        this.moduleName = moduleName;
    }

    public void addAttribute(String entityName, String attributeName, DataType type) {
        Entity entity = entities.get(entityName);
        if (entity == null) {
            entity = new Entity();
            entities.put(entityName, entity);
        }
        entity.attributes.put(attributeName, new Attribute(attributeName, type));
    }

    public String getModuleName() {
        return moduleName;
    }

    public IEntityDefinition getEntityDefinition(String entityName) {
        Entity entity = entities.get(entityName);
        if (entity == null) {
            throw new UnknownEntityException("Unknown entity '" + entityName + "'");
        }
        return entity;
    }

    private static final class Entity implements IEntityDefinition {

        private final Map<String, Attribute> attributes = new LinkedHashMap<String, Attribute>();

        /** Null for an attribute the entity does not have. */
        public IAttributeDefinition getAttribute(String attributeName) {
            return attributes.get(attributeName);
        }
    }

    private static final class Attribute implements IAttributeDefinition {

        private final String name;
        private final DataType type;

        Attribute(String name, DataType type) {
            this.name = name;
            this.type = type;
        }

        public DataType getDataType() {
            return type;
        }

        public String getFunctionalName() {
            return name;
        }

        public IDomainDefinition getDomain() {
            return null;
        }
    }
}
