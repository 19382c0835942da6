/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.metamodel;

import com.ixmevia.interactions.foundation.IListValue;

public interface IDomainFactory {

    /** The values of the named domain, or null when this factory does not know it. */
    IListValue getDomainValues(String domainName);
}
