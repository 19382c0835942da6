/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.metamodel;

import com.ixmevia.interactions.metamodel.exception.UnknownEntityException;

/** The data model of a module. */
public interface IMetaModel {

    String getModuleName();

    IEntityDefinition getEntityDefinition(String entityName) throws UnknownEntityException;
}
