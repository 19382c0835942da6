/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal;

import com.ixmevia.interactions.portal.model.IServiceCallDefinition;

/**
 * A service that checks its own service call definitions when the model is validated.
 */
public interface ISelfValidatingService extends IService {

    void validate(IServiceCallDefinition definition, ISelfValidationContext context);
}
