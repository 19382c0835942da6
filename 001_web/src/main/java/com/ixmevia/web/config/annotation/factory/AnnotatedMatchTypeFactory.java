/*
 * Answers match function requests by asking every delegate match type factory found in the Spring
 * context and in scope for the project. There is no local registry, so a request that no delegate
 * recognizes yields null. The constructor collects the delegates once, and afterwards the list is
 * only read.
 */
package com.ixmevia.web.config.annotation.factory;

import com.ixmevia.interactions.foundation.exception.InvalidStateException;
import com.ixmevia.interactions.foundation.report.InitializationException;
import com.ixmevia.interactions.matching.IMatchFunction;
import com.ixmevia.interactions.matching.IMatchFunctionParameters;
import com.ixmevia.interactions.matching.IMatchTypeFactory;
import com.ixmevia.web.config.annotation.IxmeviaMatchTypeFactory;

import java.util.ArrayList;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;

public final class AnnotatedMatchTypeFactory extends AbstractAnnotatedFactory implements IMatchTypeFactory
{

    private static final Logger LOG = LoggerFactory.getLogger(AnnotatedMatchTypeFactory.class);
    /**
     * Delegates in the order the context returned them, filled only by the constructor.
     */
    private final ArrayList<IMatchTypeFactory> factories = new ArrayList<IMatchTypeFactory>();

    protected AnnotatedMatchTypeFactory(ApplicationContext ctx, String projectName)
    {
        Map<String, Object> beans = ctx.getBeansWithAnnotation(IxmeviaMatchTypeFactory.class);
        for (Object bean : beans.values())
        {
            // The type check comes before isInScope, so a misdeclared bean aborts construction
            // even if it belongs to another project.
            if (bean instanceof IMatchTypeFactory)
            {
                if (!isInScope(projectName, bean))
                    continue;
                IMatchTypeFactory factory = (IMatchTypeFactory) bean;
                // The guard avoids formatting the message when debug logging is off.
                if (LOG.isDebugEnabled())
                    LOG.debug(String.format("Registering implementation for%s: %s", projectName != null ? " for project '" + projectName + "'" : "", factory));
                factories.add(factory);
            }
            else
            {
                throw new InvalidStateException("Unexpected factory, bean should implement " + IMatchTypeFactory.class + ", but is " + bean);
            }
        }
    }

    /**
     * Exactly one non-null answer is returned as is. Two answers throw InvalidStateException
     * naming the first, and an InitializationException from any delegate stops the loop and
     * propagates.
     */
    @Override
    public IMatchFunction getMatchFunction(String typeName, String name, IMatchFunctionParameters parameters) throws InitializationException
    {
        IMatchFunction result = null;
        // Every delegate is called even after a match. For example, with delegates answering F,
        // null and G, the third call throws with F in the message.
        for (IMatchTypeFactory factory : factories)
        {
            IMatchFunction function = factory.getMatchFunction(typeName, name, parameters);
            if (function != null)
            {
                if (result != null)
                {
                    throw new InvalidStateException(String.format("Conflicting match function renderers, multiple factories returned a match function implementation (%s)", result));
                }
                result = function;
            }
        }
        return result;
    }
}
