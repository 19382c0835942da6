/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal;

import com.ixmevia.interactions.composer.model.Container;
import com.ixmevia.interactions.composer.model.definition.ContainerDefinition;

public interface IContainerExpander {

    Container expand(Container container, ContainerDefinition definition, IContainerContext context) throws Exception;
}
