/*
 * Resolves container expanders by type name for one project, drawing on two kinds of Spring beans
 * from the given context: delegate container factories and individually annotated expanders. The
 * constructor fills both collections once, and lookups then only read them. A lookup asks every
 * delegate factory first and falls back to the name-keyed expander map only when none of them
 * answers. A wrongly typed bean, a duplicate name, or two delegates answering the same request
 * each raise InvalidStateException rather than letting one candidate win silently.
 */
package com.ixmevia.web.config.annotation.factory;

import com.ixmevia.interactions.foundation.exception.InvalidStateException;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.portal.ApplicationID;
import com.ixmevia.interactions.portal.IContainerExpander;
import com.ixmevia.interactions.portal.IContainerFactory;
import com.ixmevia.interactions.portal.PortalException;
import com.ixmevia.web.config.annotation.IxmeviaExpander;
import com.ixmevia.web.config.annotation.IxmeviaExpanderFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;

public final class AnnotatedExpanderFactory extends AbstractAnnotatedFactory implements IContainerFactory
{
    private static final Logger LOG = LoggerFactory.getLogger(AnnotatedExpanderFactory.class);
    /**
     * Expanders keyed by normalized annotation value. A key is stored at most once, because
     * loadExpanders throws before a second put for the same key.
     */
    private final HashMap<String, IContainerExpander> expanders = new HashMap<String, IContainerExpander>();
    /**
     * Delegate factories in scope for the project, consulted in list order on every lookup.
     */
    private final List<IContainerFactory> factories = new ArrayList<IContainerFactory>();

    protected AnnotatedExpanderFactory(ApplicationContext ctx, String projectName)
    {
        // Both loaders run inside the constructor, so any InvalidStateException they raise
        // prevents the instance from being created at all.
        loadFactories(ctx, projectName);
        loadExpanders(ctx, projectName);
    }

    private void loadExpanders(ApplicationContext ctx, String projectName)
    {
        // Beans annotated with @IxmeviaExpander must implement IContainerExpander. One that doesn't
        // aborts loading instead of being skipped.
        Map<String, Object> beans = ctx.getBeansWithAnnotation(IxmeviaExpander.class);
        for (Object bean : beans.values())
        {
            // The type check runs before the scope check, so a wrongly typed annotated bean aborts
            // loading even when isInScope would have skipped it.
            if (bean instanceof IContainerExpander)
            {
                if (!isInScope(projectName, bean))
                    continue;
                IContainerExpander expander = (IContainerExpander) bean;
                IxmeviaExpander annotation = getAnnotation(expander, IxmeviaExpander.class);
                // Registration and lookup both pass names through StringUtil.normalize, so a
                // requested name only has to match after that normalization, not character for
                // character.
                String key = StringUtil.normalize(annotation.value());
                if (expanders.get(key) != null)
                {
                    throw new InvalidStateException(String.format("Duplicate expander detected for name '%s'",
                        annotation.value()));
                }
                // The guard keeps String.format from building the message when debug logging is
                // off.
                if (LOG.isDebugEnabled())
                    LOG.debug(String.format("Registering implementation for '%s'%s: %s", annotation.value(), projectName != null ? " for project '" + projectName + "'" : "", expander));
                expanders.put(key, expander);
            }
            else
            {
                throw new InvalidStateException("Unexpected expander, bean should implement " + IContainerExpander.class + ", but is " + bean);
            }
        }
    }

    private void loadFactories(ApplicationContext ctx, String projectName)
    {
        Map<String, Object> beans = ctx.getBeansWithAnnotation(IxmeviaExpanderFactory.class);
        for (Object bean : beans.values())
        {
            if (bean instanceof IContainerFactory)
            {
                if (!isInScope(projectName, bean))
                    continue;
                IContainerFactory factory = (IContainerFactory) bean;
                if (LOG.isDebugEnabled())
                    LOG.debug(String.format("Registering implementation for%s: %s", projectName != null ? " for project '" + projectName + "'" : "", factory));
                factories.add(factory);
            }
            else
            {
                throw new InvalidStateException("Unexpected containerExpander factory, bean should implement " + IContainerFactory.class + ", but is " + bean);
            }
        }
    }

    /**
     * A delegate's answer takes precedence over an annotated expander of the same name, because
     * the map is read only when the delegates return null. A null result means neither source
     * knows the name.
     */
    public IContainerExpander getContainer(ApplicationID id, String containerTypeName) throws PortalException
    {
        IContainerExpander result = getContainerExpanderFromAnntotatedFactories(id, containerTypeName);
        if (result != null)
            return result;
        return expanders.get(StringUtil.normalize(containerTypeName));
    }

    private IContainerExpander getContainerExpanderFromAnntotatedFactories(ApplicationID id, String containerTypeName) throws PortalException
    {
        IContainerExpander result = null;
        // Every factory is asked even after a match so that conflicts surface. For example, if
        // three factories answer null, A and B, the third call finds result already holding A and
        // throws with A in the message.
        for (IContainerFactory factory : factories)
        {
            IContainerExpander containerExpander = factory.getContainer(id, containerTypeName);
            if (containerExpander != null)
            {
                if (result != null)
                {
                    throw new InvalidStateException(String.format("Conflicting containerExpanders, multiple factories returned a containerExpander implementation (%s)", result));
                }
                result = containerExpander;
            }
        }
        return result;
    }

}
