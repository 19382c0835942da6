/*
 * Resolves SOAP message handlers by name and groups them into ordered handler lists per service
 * call. The constructor loads annotated handler factories and annotated handlers from the Spring
 * context, both filtered by the inherited isInScope check. It then reads call-to-handler lists
 * from an optional ixmeviaProperties bean. getSoapHandler asks the factories first and falls back
 * to the annotated handlers keyed by normalized name. getSoapHandlers resolves each name listed
 * for a call through getSoapHandler. Listed names are therefore checked only when a call is looked
 * up, not at construction.
 */
package com.ixmevia.web.config.annotation.factory;

import com.ixmevia.interactions.communication.ISoapMessageHandler;
import com.ixmevia.interactions.communication.ISoapMessageHandlerFactory;
import com.ixmevia.interactions.foundation.exception.InvalidStateException;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.portal.PortalException;
import com.ixmevia.web.config.annotation.IxmeviaSoapMessageHandler;
import com.ixmevia.web.config.annotation.IxmeviaSoapMessageHandlerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.context.ApplicationContext;

public final class AnnotatedSoapMessageHandlerFactory extends AbstractAnnotatedFactory implements ISoapMessageHandlerFactory
{
    private static final Logger LOG = LoggerFactory.getLogger(AnnotatedSoapMessageHandlerFactory.class);

    /**
     * Handler factories in enumeration order; each name lookup asks all of them.
     */
    private final List<ISoapMessageHandlerFactory> factories = new ArrayList<>();
    /**
     * Annotated handlers keyed by the normalized IxmeviaSoapMessageHandler value.
     */
    private final HashMap<String, ISoapMessageHandler> services = new HashMap<>();
    /**
     * Maps a call name to its handler names in listed order. The entries come straight from the
     * properties, are not filtered by project, and use call names that are not normalized.
     */
    private final HashMap<String, List<String>> serviceCalls = new HashMap<>();

    protected AnnotatedSoapMessageHandlerFactory(ApplicationContext ctx, String projectName)
    {
        loadFactories(ctx, projectName);
        loadAnnotatedServices(ctx, projectName);
        loadServiceCalls(ctx);
    }

    @Override
    public ISoapMessageHandler getSoapHandler(String soapHandlerName)
    {
        ISoapMessageHandler result;
        try
        {
            result = getServiceFromAnntotatedFactories(soapHandlerName);
        }
        catch (PortalException e)
        {
            // This override declares no checked exception, so a PortalException from the factory
            // lookup is rethrown unchecked as IllegalStateException, with the original as cause.
            throw new IllegalStateException(e);
        }
        if (result != null)
        {
            return result;
        }

        // Reached only when every factory returned null; the requested name is normalized before
        // the map lookup.
        return services.get(StringUtil.normalize(soapHandlerName));
    }

    @Override
    public ISoapMessageHandler[] getSoapHandlers(String soapServiceCall)
    {
        List<ISoapMessageHandler> handlers = new ArrayList<>();
        // The call name must match the stored key exactly. An unknown call yields an empty array,
        // never null.
        if (!serviceCalls.containsKey(soapServiceCall))
        {
            return new ISoapMessageHandler[0];
        }
        for (String handlerName: serviceCalls.get(soapServiceCall))
        {
            // Names are split on commas with the spaces around them removed.
            ISoapMessageHandler handler = getSoapHandler(handlerName);
            // A listed name that resolves nowhere fails the whole lookup instead of being skipped,
            // so a partial handler list is never returned.
            if (handler == null)
            {
                throw new InvalidStateException(String.format("ixmevia.properties specifies %s as soap handler, but no @IxmeviaSoapMessageHandler with that value was found in the project scope", handlerName));
            }
            handlers.add(handler);
        }
        // The array keeps the order of names in the property value, and each entry comes from
        // getSoapHandler, so a factory answer takes precedence.
        return handlers.toArray(new ISoapMessageHandler[handlers.size()]);
    }

    private ISoapMessageHandler getServiceFromAnntotatedFactories(String handlerTypeName) throws PortalException
    {
        ISoapMessageHandler result = null;

        // Every factory is asked; a second non-null handler raises InvalidStateException naming
        // the first one found.
        for(ISoapMessageHandlerFactory factory : factories)
        {
            ISoapMessageHandler handler = factory.getSoapHandler(handlerTypeName);
            if(handler == null)
            {
                continue;
            }

            if(result != null)
            {
                throw new InvalidStateException(String.format("Conflicting services, multiple factories returned a soap handler implementation (%s)", result));
            }

            result = handler;
        }

        return result;
    }

    private void loadAnnotatedServices(ApplicationContext ctx, String projectName)
    {
        Map<String, Object> beans = ctx.getBeansWithAnnotation(IxmeviaSoapMessageHandler.class);

        for(Object bean: beans.values())
        {
            // A bean of the wrong type aborts construction, even if it lies outside the project
            // scope.
            if (bean instanceof ISoapMessageHandler)
            {
                if (!isInScope(projectName, bean))
                {
                    continue;
                }

                ISoapMessageHandler handler = (ISoapMessageHandler) bean;

                IxmeviaSoapMessageHandler annotation = getAnnotation(bean, IxmeviaSoapMessageHandler.class);

                // Duplicates are detected on the normalized key, so two annotation values that
                // normalize alike collide and stop construction.
                String key = StringUtil.normalize(annotation.value());
                if(services.get(key) != null)
                {
                    throw new InvalidStateException(String.format("Duplicate soap handler detected for name '%s'", annotation.value()));
                }

                if(LOG.isDebugEnabled())
                {
                    LOG.debug(String.format("Registering implementation for '%s'%s: %s", annotation.value(), projectName != null ? " for project '" + projectName + "'" : "", handler));
                }

                services.put(key, handler);
            }
            else
            {
                throw new InvalidStateException("Unexpected soap handler, bean should implement " + ISoapMessageHandler.class + ", but is " + bean);
            }
        }
    }

    private void loadFactories(ApplicationContext ctx, String projectName)
    {
        Map<String, Object> beans = ctx.getBeansWithAnnotation(IxmeviaSoapMessageHandlerFactory.class);

        for (Object bean: beans.values())
        {
            if (bean instanceof ISoapMessageHandlerFactory)
            {
                if (!isInScope(projectName, bean))
                {
                    continue;
                }

                ISoapMessageHandlerFactory factory = (ISoapMessageHandlerFactory) bean;

                if(LOG.isDebugEnabled())
                {
                    LOG.debug(String.format("Registering implementation%s: %s", projectName != null ? " for project '" + projectName + "'" : "", factory));
                }

                factories.add(factory);
            }
            else
            {
                throw new InvalidStateException("Unexpected soap handler factory, bean should implement " + ISoapMessageHandlerFactory.class + ", but is " + bean);
            }
        }
    }

    /**
     * Without an "ixmeviaProperties" bean, no service calls exist and every call-based lookup
     * returns an empty array.
     */
    private void loadServiceCalls(ApplicationContext context)
    {
        Properties properties = null;
        try
        {
            // The lookup uses both a fixed bean name and the Properties type; only a missing
            // definition is caught, and any other failure from getBean propagates.
            properties = context.getBean("ixmeviaProperties", Properties.class);
        }
        catch(NoSuchBeanDefinitionException e)
        {
            return; // no properties bean -> return
        }
        // keys look like soap_service_calls.<call>.handlers
        for (String property: properties.stringPropertyNames())
        {
            String[] propertyComponents = property.split("\\.");
            // Only positions 0 and 2 are tested, so a longer key such as
            // soap_service_calls.order.handlers.extra also qualifies. When several keys give the
            // same call name, the one enumerated last overwrites the others.
            if (propertyComponents.length >= 3 && propertyComponents[0].equals("soap_service_calls") && propertyComponents[2].equals("handlers"))
            {
                // For example, the value " a , b,c " is trimmed and split into [a, b, c]. The list
                // comes from Arrays.asList and is fixed-size.
                serviceCalls.put(propertyComponents[1], Arrays.asList(properties.getProperty(property).trim().split("\\s*,\\s*")));
            }
        }
    }
}
