/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.profile;

import com.ixmevia.interactions.foundation.IValue;
import com.ixmevia.interactions.metamodel.IEntityDefinition;

public interface IEntityInstance {

    IEntityDefinition getEntityDefinition();

    IValue getValue(String attributeName);

    /** Sets an attribute from a plain value: a String, Number, Boolean, Date or IValue. */
    void setValue(String attributeName, Object value);
}
