/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.portal.model.factory;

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
 * Links two factory managers: a lookup goes to the first, and to the second where the first
 * answers null.
 */
public final class LinkedFactoryManager implements IFactoryManager {

    private final IFactoryManager first;
    private final IFactoryManager second;

    private LinkedFactoryManager(IFactoryManager first, IFactoryManager second) {
        this.first = first;
        this.second = second;
    }

    public static IFactoryManager createFor(IFactoryManager first, IFactoryManager second) {
        if (first == null || second == null) {
            throw new IllegalArgumentException("both factory managers are mandatory");
        }
        return new LinkedFactoryManager(first, second);
    }

    public IServiceFactory getServiceFactory() {
        return first.getServiceFactory() != null ? first.getServiceFactory() : second.getServiceFactory();
    }

    public IContainerFactory getContainerFactory() {
        return first.getContainerFactory() != null ? first.getContainerFactory() : second.getContainerFactory();
    }

    public IActionHandlerFactory getActionHandlerFactory() {
        return first.getActionHandlerFactory() != null ? first.getActionHandlerFactory() : second.getActionHandlerFactory();
    }

    public IRuleFactory getRuleFactory() {
        return first.getRuleFactory() != null ? first.getRuleFactory() : second.getRuleFactory();
    }

    public IValidatorFactory getValidatorFactory() {
        return first.getValidatorFactory() != null ? first.getValidatorFactory() : second.getValidatorFactory();
    }

    public ITimeTrackerFactory getTimeTrackerFactory() {
        return first.getTimeTrackerFactory() != null ? first.getTimeTrackerFactory() : second.getTimeTrackerFactory();
    }

    public IRendererFactory getRendererFactory() {
        return first.getRendererFactory() != null ? first.getRendererFactory() : second.getRendererFactory();
    }

    public IMaskFactory getMaskFactory() {
        return first.getMaskFactory() != null ? first.getMaskFactory() : second.getMaskFactory();
    }

    public IMatchTypeFactory getMatchTypeFactory() {
        return first.getMatchTypeFactory() != null ? first.getMatchTypeFactory() : second.getMatchTypeFactory();
    }

    public IDomainFactory getDomainFactory() {
        return first.getDomainFactory() != null ? first.getDomainFactory() : second.getDomainFactory();
    }

    public ICustomSchemaElementFactory getCustomSchemaElementFactory() {
        return first.getCustomSchemaElementFactory() != null ? first.getCustomSchemaElementFactory()
                : second.getCustomSchemaElementFactory();
    }

    public IProcessExtensionFactory getProcessEntityFactory() {
        return first.getProcessEntityFactory() != null ? first.getProcessEntityFactory() : second.getProcessEntityFactory();
    }

    public IContentManagerFactory getContentManagerFactory() {
        return first.getContentManagerFactory() != null ? first.getContentManagerFactory() : second.getContentManagerFactory();
    }

    public IDataSerializerFactory getSerializerFactory() {
        return first.getSerializerFactory() != null ? first.getSerializerFactory() : second.getSerializerFactory();
    }

    public ISoapMessageHandlerFactory getSoapMessageHandlerFactory() {
        return first.getSoapMessageHandlerFactory() != null ? first.getSoapMessageHandlerFactory()
                : second.getSoapMessageHandlerFactory();
    }
}
