/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal;

public interface ITypedParameter {

    ITypedParameterValue[] getValues();
}
