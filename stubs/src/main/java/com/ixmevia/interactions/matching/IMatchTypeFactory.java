/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.matching;

import com.ixmevia.interactions.foundation.report.InitializationException;

public interface IMatchTypeFactory {

    /** The named match function of the given match type, or null when this factory does not know it. */
    IMatchFunction getMatchFunction(String typeName, String name, IMatchFunctionParameters parameters) throws InitializationException;
}
