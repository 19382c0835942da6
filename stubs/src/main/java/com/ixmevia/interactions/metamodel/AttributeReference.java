/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.metamodel;

/** A reference "Entity.attribute" to an attribute of an entity. */
public class AttributeReference {

    private final String entityName;
    private final String attributeName;

    /**
     * @param reference the text "Entity.attribute"
     * @throws IllegalArgumentException if it is null or not of that form (exactly one dot, both
     *         names non-empty)
     */
    public AttributeReference(String reference) {
        if (reference == null) {
            throw new IllegalArgumentException("An attribute reference is required");
        }
        String text = reference.trim();
        int dot = text.indexOf('.');
        if (dot <= 0 || dot == text.length() - 1 || text.indexOf('.', dot + 1) >= 0) {
            throw new IllegalArgumentException("Not an attribute reference of the form Entity.attribute: '" + reference + "'");
        }
        this.entityName = text.substring(0, dot);
        this.attributeName = text.substring(dot + 1);
    }

    public String getEntityName() {
        return entityName;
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
        AttributeReference other = (AttributeReference) obj;
        return entityName.equals(other.entityName) && attributeName.equals(other.attributeName);
    }

    @Override
    public int hashCode() {
        return entityName.hashCode() * 31 + attributeName.hashCode();
    }

    @Override
    public String toString() {
        return entityName + "." + attributeName;
    }
}
