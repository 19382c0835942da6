/*
 * Builds one annotation-driven factory per extension kind from a single Spring context and hands
 * them out through the IFactoryManager getters. Every factory is constructed eagerly in the
 * constructor, and each one scans the context for its own annotated beans at that point.
 * Construction therefore fails as soon as any factory throws, for example on a duplicate name or a
 * wrongly typed bean. The getters only return fields that were fixed at construction, so every
 * call yields the same instance.
 */
package com.ixmevia.web.config.annotation.factory;

import com.ixmevia.interactions.communication.ISoapMessageHandlerFactory;
import com.ixmevia.interactions.communication.data.serialization.IDataSerializerFactory;
import com.ixmevia.interactions.foundation.timetracker.ITimeTrackerFactory;
import com.ixmevia.interactions.framework.tracking.DefaultTimeTrackerFactory;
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

import org.springframework.context.ApplicationContext;

/**
 * Assembly point for all kinds of factories.
 */
public final class AnnotatedFactoryManager implements IFactoryManager
{
	/**
	 * Each field is final and assigned exactly once in the two-argument constructor, so the
	 * getters need no synchronization or lazy creation.
	 */
	private final AnnotatedServiceFactory serviceFactory;
	private final AnnotatedExpanderFactory containerFactory;
	private final AnnotatedActionHandlerFactory actionHandlerFactory;
	private final AnnotatedRuleFactory ruleFactory;
	private final AnnotatedValidatorFactory validatorFactory;
	private final AnnotatedRendererFactory rendererFactory;
	private final AnnotatedMaskFactory maskFactory;
	private final AnnotatedMatchTypeFactory matchTypeFactory;
	private final AnnotatedDomainFactory domainFactory;
	private final AnnotatedProcessExtensionFactory processFactory;
	private final ICustomSchemaElementFactory customSchemaElementFactory;
	private final IContentManagerFactory contentManagerFactory;
	private final IDataSerializerFactory dataSerializerFactory;
	private final AnnotatedSoapMessageHandlerFactory soapHandlerFactory;

	/**
	 * Unlike the other factories, the time tracker factory does not depend on the context or the
	 * project name, and it is created when the field is initialized.
	 */
	private final ITimeTrackerFactory timeTrackerFactory = new DefaultTimeTrackerFactory(true);

	/**
	 * Creates a new instance of AnnotatedFactoryManager.
	 * @param ctx
	 *            the Ixmevia ApplicationContext
	 */
	public AnnotatedFactoryManager(ApplicationContext ctx)
	{
		// Passing null as the project name forwards the scope decision for every bean to isInScope
		// with a null project.
		this(ctx, null);
	}
	
	 /**
	  * The factories are built in the order written. If one throws, the ones after it are never
	  * created and the manager itself is not constructed.
	  */
	 public AnnotatedFactoryManager(ApplicationContext ctx, String projectName)
	 {
	      // Every factory receives the same context and project name, so all of them apply the
	      // same isInScope filter to their beans.
	      serviceFactory = new AnnotatedServiceFactory(ctx, projectName);
	      containerFactory = new AnnotatedExpanderFactory(ctx, projectName);
	      actionHandlerFactory = new AnnotatedActionHandlerFactory(ctx, projectName);
	      ruleFactory = new AnnotatedRuleFactory(ctx, projectName);
	      validatorFactory = new AnnotatedValidatorFactory(ctx, projectName);
	      rendererFactory = new AnnotatedRendererFactory(ctx, projectName);
	      maskFactory = new AnnotatedMaskFactory(ctx, projectName);
	      matchTypeFactory = new AnnotatedMatchTypeFactory(ctx, projectName);
	      domainFactory = new AnnotatedDomainFactory(ctx, projectName);
	      processFactory = new AnnotatedProcessExtensionFactory(ctx,projectName);
	      customSchemaElementFactory = null;
	      // The content manager, serializer and SOAP handler factories come from the same context
	      // scan pattern as the others, even though some fields are declared by interface type.
	      contentManagerFactory = new AnnotatedContentManagerFactory(ctx, projectName);
	      dataSerializerFactory = new AnnotatedDataSerializerFactory(ctx, projectName);
	      soapHandlerFactory = new AnnotatedSoapMessageHandlerFactory(ctx, projectName);
	 }

	/**
	 * Returns the instance built in the constructor. The same applies to every getter below.
	 */
	@Override
	public IServiceFactory getServiceFactory()
	{
		return serviceFactory;
	}

	@Override
	public IContainerFactory getContainerFactory()
	{
		return containerFactory;
	}

	@Override
	public IActionHandlerFactory getActionHandlerFactory()
	{
		return actionHandlerFactory;
	}

	@Override
	public IRuleFactory getRuleFactory()
	{
		return ruleFactory;
	}

	@Override
	public IValidatorFactory getValidatorFactory()
	{
		return validatorFactory;
	}

	@Override
	public ITimeTrackerFactory getTimeTrackerFactory()
	{
		return timeTrackerFactory;
	}

	@Override
	public IRendererFactory getRendererFactory()
	{
		return rendererFactory;
	}
	
	@Override
	public IMaskFactory getMaskFactory()
	{
		return this.maskFactory;
	}
	
	@Override
	public IMatchTypeFactory getMatchTypeFactory()
	{
		return this.matchTypeFactory;
	}
	
	@Override
	public IDomainFactory getDomainFactory()
	{
		return this.domainFactory;
	}

    @Override
    public ICustomSchemaElementFactory getCustomSchemaElementFactory() 
    {
        return this.customSchemaElementFactory;
    }

    /**
     * Returns the factory built from IxmeviaProcessExtensionFactory and algorithm annotations.
     */
    @Override
    public IProcessExtensionFactory getProcessEntityFactory()
    {
        return this.processFactory;
    }
    
    @Override
    public IContentManagerFactory getContentManagerFactory() 
    {
        return this.contentManagerFactory;
    }
    
    @Override
    public IDataSerializerFactory getSerializerFactory()
    {
        return this.dataSerializerFactory;
    }
	
    @Override
    public ISoapMessageHandlerFactory getSoapMessageHandlerFactory()
    {
        return this.soapHandlerFactory;
    }
}
