/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal.model;

import com.ixmevia.interactions.portal.ITypedParameters;

/**
 * A service call as modelled in a project.
 */
public interface IServiceCallDefinition {

    ITypedParameters getParameters();
}
