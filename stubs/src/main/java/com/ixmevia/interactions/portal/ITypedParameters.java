/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal;

public interface ITypedParameters {

    String getParameter(String name);

    /**
     * @return the typed parameter, or null when it is not set.
     */
    ITypedParameter getTypedParameter(String name);
}
