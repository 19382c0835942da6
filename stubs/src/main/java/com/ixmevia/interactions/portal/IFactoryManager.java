/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal;

import com.ixmevia.interactions.communication.ISoapMessageHandlerFactory;
import com.ixmevia.interactions.communication.data.serialization.IDataSerializerFactory;
import com.ixmevia.interactions.foundation.timetracker.ITimeTrackerFactory;
import com.ixmevia.interactions.matching.IMatchTypeFactory;
import com.ixmevia.interactions.metamodel.IDomainFactory;
import com.ixmevia.interactions.portal.documents.IRendererFactory;
import com.ixmevia.interactions.process.IProcessExtensionFactory;
import com.ixmevia.interactions.rule.IRuleFactory;
import com.ixmevia.interactions.rule.IValidatorFactory;

/**
 * Gives the factories for all kinds of custom extensions.
 */
public interface IFactoryManager {

    IServiceFactory getServiceFactory();

    IContainerFactory getContainerFactory();

    IActionHandlerFactory getActionHandlerFactory();

    IRuleFactory getRuleFactory();

    IValidatorFactory getValidatorFactory();

    ITimeTrackerFactory getTimeTrackerFactory();

    IRendererFactory getRendererFactory();

    IMaskFactory getMaskFactory();

    IMatchTypeFactory getMatchTypeFactory();

    IDomainFactory getDomainFactory();

    ICustomSchemaElementFactory getCustomSchemaElementFactory();

    IProcessExtensionFactory getProcessEntityFactory();

    IContentManagerFactory getContentManagerFactory();

    IDataSerializerFactory getSerializerFactory();

    ISoapMessageHandlerFactory getSoapMessageHandlerFactory();
}
