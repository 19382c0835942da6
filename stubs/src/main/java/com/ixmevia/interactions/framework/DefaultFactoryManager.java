/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.framework;

import com.ixmevia.interactions.communication.ISoapMessageHandlerFactory;
import com.ixmevia.interactions.communication.data.serialization.IDataSerializerFactory;
import com.ixmevia.interactions.foundation.timetracker.ITimeTrackerFactory;
import com.ixmevia.interactions.framework.handler.document.PlainRendererFactory;
import com.ixmevia.interactions.matching.IMatchTypeFactory;
import com.ixmevia.interactions.metamodel.IDomainFactory;
import com.ixmevia.interactions.portal.IActionHandlerFactory;
import com.ixmevia.interactions.portal.IContainerFactory;
import com.ixmevia.interactions.portal.IContentManagerFactory;
import com.ixmevia.interactions.portal.ICustomSchemaElementFactory;
import com.ixmevia.interactions.portal.IFactoryManager;
import com.ixmevia.interactions.portal.IMaskFactory;
import com.ixmevia.interactions.portal.IServiceFactory;
import com.ixmevia.interactions.portal.documents.IRendererFactory;
import com.ixmevia.interactions.process.IProcessExtensionFactory;
import com.ixmevia.interactions.rule.IRuleFactory;
import com.ixmevia.interactions.rule.IValidatorFactory;

/**
 * The engine's built-in factories, used behind the annotated (plug-in) factories. The stand-in
 * has only its plain document renderers (txt, html); every other factory is null.
 */
public class DefaultFactoryManager implements IFactoryManager {

    public IServiceFactory getServiceFactory() {
        return null;
    }

    public IContainerFactory getContainerFactory() {
        return null;
    }

    public IActionHandlerFactory getActionHandlerFactory() {
        return null;
    }

    public IRuleFactory getRuleFactory() {
        return null;
    }

    public IValidatorFactory getValidatorFactory() {
        return null;
    }

    public ITimeTrackerFactory getTimeTrackerFactory() {
        return null;
    }

    public IRendererFactory getRendererFactory() {
        return new PlainRendererFactory();
    }

    public IMaskFactory getMaskFactory() {
        return null;
    }

    public IMatchTypeFactory getMatchTypeFactory() {
        return null;
    }

    public IDomainFactory getDomainFactory() {
        return null;
    }

    public ICustomSchemaElementFactory getCustomSchemaElementFactory() {
        return null;
    }

    public IProcessExtensionFactory getProcessEntityFactory() {
        return null;
    }

    public IContentManagerFactory getContentManagerFactory() {
        return null;
    }

    public IDataSerializerFactory getSerializerFactory() {
        return null;
    }

    public ISoapMessageHandlerFactory getSoapMessageHandlerFactory() {
        return null;
    }
}
