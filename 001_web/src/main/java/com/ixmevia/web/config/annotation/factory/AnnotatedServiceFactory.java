/*
 * Resolves services by type name from two sources in the Spring context: service factories
 * annotated with IxmeviaServiceFactory and single services annotated with IxmeviaService. Both are
 * filtered at construction by the inherited isInScope check for the project. getService asks the
 * factories first. It falls back to a map of annotated services keyed by the normalized annotation
 * value. A non-null factory answer therefore always wins over an annotated service of the same
 * name.
 */
package com.ixmevia.web.config.annotation.factory;

import com.ixmevia.interactions.foundation.exception.InvalidStateException;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.portal.ApplicationID;
import com.ixmevia.interactions.portal.IService;
import com.ixmevia.interactions.portal.IServiceFactory;
import com.ixmevia.interactions.portal.PortalException;
import com.ixmevia.web.config.annotation.IxmeviaService;
import com.ixmevia.web.config.annotation.IxmeviaServiceFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;

public final class AnnotatedServiceFactory extends AbstractAnnotatedFactory implements IServiceFactory
{
    private static final Logger LOG = LoggerFactory.getLogger(AnnotatedServiceFactory.class);

    /**
     * Delegate factories in enumeration order; each lookup asks every one of them.
     */
    private final List<IServiceFactory> factories = new ArrayList<>();
    /**
     * Keyed by StringUtil.normalize of the annotation value; getService normalizes the requested
     * name through the same call, so both sides of the lookup agree.
     */
    private final HashMap<String, IService> services = new HashMap<>();

    protected AnnotatedServiceFactory(ApplicationContext ctx, String projectName)
    {
        loadFactories(ctx, projectName);
        loadAnnotatedServices(ctx, projectName);
    }

    public IService getService(ApplicationID applicationId, String serviceTypeName) throws PortalException
    {
        // A factory conflict throws here before the map is consulted, and a PortalException from
        // any factory reaches the caller unchanged.
        IService result = getServiceFromAnntotatedFactories(applicationId, serviceTypeName);
        if (result != null)
        {
            return result;
        }

        // Reached only when every factory returned null; it yields null too if no annotated
        // service has the key.
        return services.get(StringUtil.normalize(serviceTypeName));
    }

    private IService getServiceFromAnntotatedFactories(ApplicationID applicationId, String serviceTypeName) throws PortalException
    {
        // Every factory is asked even after one has answered, so a second non-null service is
        // caught and raises InvalidStateException naming the first.
        IService result = null;

        for(IServiceFactory factory: factories)
        {
            IService service = factory.getService(applicationId, serviceTypeName);
            if(service == null)
            {
                continue;
            }

            if(result != null)
            {
                throw new InvalidStateException(String.format("Conflicting services, multiple factories returned a service implementation (%s)", result));
            }

            result = service;
        }

        return result;
    }

    private void loadAnnotatedServices(ApplicationContext ctx, String projectName)
    {
        Map<String, Object> beans = ctx.getBeansWithAnnotation(IxmeviaService.class);

        for(Object bean: beans.values())
        {
            // A bean of the wrong type aborts construction, even one that the scope check would
            // have skipped.
            if (bean instanceof IService)
            {
                if (!isInScope(projectName, bean))
                {
                    continue;
                }

                IService service = (IService) bean;

                IxmeviaService annotation = getAnnotation(bean, IxmeviaService.class);

                // Duplicates are detected on the normalized key, so two annotation values that
                // normalize alike collide; the message shows the raw value of the bean being
                // added.
                String key = StringUtil.normalize(annotation.value());
                if(services.get(key) != null)
                {
                    throw new InvalidStateException(String.format("Duplicate service detected for name '%s'", annotation.value()));
                }

                if(LOG.isDebugEnabled())
                {
                    LOG.debug(String.format("Registering implementation for '%s'%s: %s", annotation.value(), projectName != null ? " for project '" + projectName + "'" : "", service));
                }

                services.put(key, service);
            }
            else
            {
                throw new InvalidStateException("Unexpected service, bean should implement " + IService.class + ", but is " + bean);
            }
        }
    }

    private void loadFactories(ApplicationContext ctx, String projectName)
    {
        Map<String, Object> beans = ctx.getBeansWithAnnotation(IxmeviaServiceFactory.class);

        for (Object bean: beans.values())
        {
            if (bean instanceof IServiceFactory)
            {
                if (!isInScope(projectName, bean))
                {
                    continue;
                }

                IServiceFactory factory = (IServiceFactory) bean;

                if(LOG.isDebugEnabled())
                {
                    LOG.debug(String.format("Registering implementation%s: %s", projectName != null ? " for project '" + projectName + "'" : "", factory));
                }

                factories.add(factory);
            }
            else
            {
                throw new InvalidStateException("Unexpected service factory, bean should implement " + IServiceFactory.class + ", but is " + bean);
            }
        }
    }
}
