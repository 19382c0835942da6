/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.metamodel;

import com.ixmevia.interactions.foundation.DataType;

public interface IAttributeDefinition {

    DataType getDataType();

    String getFunctionalName();

    /** The attribute's domain, or null when it has none. */
    IDomainDefinition getDomain();
}
