/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.framework;

import com.ixmevia.interactions.communication.ISoapMessageHandlerFactory;
import com.ixmevia.interactions.communication.data.serialization.IDataSerializerFactory;
import com.ixmevia.interactions.foundation.timetracker.ITimeTrackerFactory;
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
 * The engine's built-in factories, used behind the annotated (plug-in) factories.
 */
public class DefaultFactoryManager implements IFactoryManager {

    public IServiceFactory getServiceFactory() {
        throw notYet();
    }

    public IContainerFactory getContainerFactory() {
        throw notYet();
    }

    public IActionHandlerFactory getActionHandlerFactory() {
        throw notYet();
    }

    public IRuleFactory getRuleFactory() {
        throw notYet();
    }

    public IValidatorFactory getValidatorFactory() {
        throw notYet();
    }

    public ITimeTrackerFactory getTimeTrackerFactory() {
        throw notYet();
    }

    public IRendererFactory getRendererFactory() {
        throw notYet();
    }

    public IMaskFactory getMaskFactory() {
        throw notYet();
    }

    public IMatchTypeFactory getMatchTypeFactory() {
        throw notYet();
    }

    public IDomainFactory getDomainFactory() {
        throw notYet();
    }

    public ICustomSchemaElementFactory getCustomSchemaElementFactory() {
        throw notYet();
    }

    public IProcessExtensionFactory getProcessEntityFactory() {
        throw notYet();
    }

    public IContentManagerFactory getContentManagerFactory() {
        throw notYet();
    }

    public IDataSerializerFactory getSerializerFactory() {
        throw notYet();
    }

    public ISoapMessageHandlerFactory getSoapMessageHandlerFactory() {
        throw notYet();
    }

    private static UnsupportedOperationException notYet() {
        return new UnsupportedOperationException("not in the engine stand-in yet");
    }
}
