/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.metamodel;

import com.ixmevia.interactions.foundation.IPrimitiveValue;

/** A named set of allowed values. */
public interface IDomainDefinition {

    String getName();

    IPrimitiveValue[] getValues();
}
