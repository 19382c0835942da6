/*
 * Supplies authorization, routing and priority algorithms by name for one project. Each of the
 * three lookups first asks every delegate process extension factory and, if none answers, falls
 * back to a separate name-keyed map filled from annotated algorithm beans. The constructor runs
 * all four loaders once, in a fixed order, and afterwards the collections are only read. A wrongly
 * typed bean, a duplicate name within one kind, or two delegates returning an algorithm for the
 * same name each raise InvalidStateException.
 */
package com.ixmevia.web.config.annotation.factory;

import com.ixmevia.interactions.foundation.exception.InvalidStateException;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.process.IAuthorizationAlgorithm;
import com.ixmevia.interactions.process.IPriorityAlgorithm;
import com.ixmevia.interactions.process.IProcessExtensionFactory;
import com.ixmevia.interactions.process.IRoutingAlgorithm;
import com.ixmevia.interactions.process.exception.UnknownAuthorizationAlgorithmException;
import com.ixmevia.interactions.process.exception.UnknownPriorityAlgorithmException;
import com.ixmevia.interactions.process.exception.UnknownRoutingAlgorithmException;
import com.ixmevia.web.config.annotation.IxmeviaAuthorizationAlgorithm;
import com.ixmevia.web.config.annotation.IxmeviaPriorityAlgorithm;
import com.ixmevia.web.config.annotation.IxmeviaProcessExtensionFactory;
import com.ixmevia.web.config.annotation.IxmeviaRoutingAlgorithm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;

public final class AnnotatedProcessExtensionFactory extends AbstractAnnotatedFactory implements IProcessExtensionFactory
{

    private static final Logger LOG = LoggerFactory.getLogger(AnnotatedProcessExtensionFactory.class);
    /**
     * Delegates in scope for the project, shared by all three lookup methods.
     */
    private final ArrayList<IProcessExtensionFactory> factories = new ArrayList<IProcessExtensionFactory>();
    /**
     * The three maps are independent and each is keyed by normalized annotation value. The same
     * name can therefore be registered once as an authorization algorithm, once as a routing
     * algorithm and once as a priority algorithm without any clash.
     */
    private final HashMap<String, IAuthorizationAlgorithm> authorizationAlgorithms = new HashMap<String, IAuthorizationAlgorithm>();
    private final HashMap<String, IRoutingAlgorithm> routingAlgorithms = new HashMap<String, IRoutingAlgorithm>();
    private final HashMap<String, IPriorityAlgorithm> priorityAlgorithms = new HashMap<String, IPriorityAlgorithm>();
    
    protected AnnotatedProcessExtensionFactory(ApplicationContext ctx, String projectName)
    {
        // All loading finishes before the constructor returns. If any loader throws, the loaders
        // after it never run and the instance is not created.
        loadFactories(ctx, projectName);
        loadAuthorizationAlgorithms(ctx, projectName);
        loadRoutingAlgorithms(ctx, projectName);
        loadPriorityAlgorithms(ctx, projectName);
    }

    /**
     * Returns a delegate's algorithm when exactly one delegate answers, otherwise the annotated
     * one under the normalized name, otherwise null. An UnknownAuthorizationAlgorithmException
     * thrown by a delegate ends the loop and propagates, so later delegates are not asked.
     */
    @Override
    public IAuthorizationAlgorithm getAuthorizationAlgorithm(String name) throws UnknownAuthorizationAlgorithmException
    {
        IAuthorizationAlgorithm result = null;
        // All delegates are asked so that a second non-null answer is detected. Delegate answers
        // take precedence over the local map, which is consulted only when result is still null.
        for (IProcessExtensionFactory factory : factories)
        {
            IAuthorizationAlgorithm algorithm = factory.getAuthorizationAlgorithm(name);
            if (algorithm != null)
            {
                if (result != null)
                {
                    throw new InvalidStateException(String.format("Conflicting constraint rules, multiple factories returned a constraint rule (%s)", result));
                }
                result = algorithm;
            }
        }
        if (result == null)
            result = authorizationAlgorithms.get(StringUtil.normalize(name));
        return result;
    }

    /**
     * Follows the same order as the authorization lookup: all delegates first, with a conflict
     * check, then routingAlgorithms under the normalized name. Null means no source knows the
     * name, and a delegate's UnknownRoutingAlgorithmException propagates unchanged.
     */
    @Override
    public IRoutingAlgorithm getRoutingAlgorithm(String name) throws UnknownRoutingAlgorithmException
    {
        IRoutingAlgorithm result = null;
        for (IProcessExtensionFactory factory : factories)
        {
            IRoutingAlgorithm algorithm = factory.getRoutingAlgorithm(name);
            if (algorithm != null)
            {
                if (result != null)
                {
                    throw new InvalidStateException(String.format("Conflicting constraint rules, multiple factories returned a constraint rule (%s)", result));
                }
                result = algorithm;
            }
        }
        if (result == null)
            result = routingAlgorithms.get(StringUtil.normalize(name));
        return result;
    }

    /**
     * Follows the same order again: delegates first, then priorityAlgorithms. For example, if no
     * delegate answers for a name that an annotated priority bean declares, the map entry is
     * returned.
     */
    @Override
    public IPriorityAlgorithm getPriorityAlgorithm(String name) throws UnknownPriorityAlgorithmException
    {
        IPriorityAlgorithm result = null;
        for (IProcessExtensionFactory factory : factories)
        {
            IPriorityAlgorithm algorithm = factory.getPriorityAlgorithm(name);
            if (algorithm != null)
            {
                if (result != null)
                {
                    throw new InvalidStateException(String.format("Conflicting constraint rules, multiple factories returned a constraint rule (%s)", result));
                }
                result = algorithm;
            }
        }
        if (result == null)
            result = priorityAlgorithms.get(StringUtil.normalize(name));
        return result;
    }

    /**
     * Delegates are gathered before the algorithm maps are filled. Neither step reads the other's
     * data, so their order affects only which error surfaces first.
     */
    private void loadFactories(ApplicationContext ctx, String projectName)
    {
        Map<String, Object> beans = ctx.getBeansWithAnnotation(IxmeviaProcessExtensionFactory.class);
        for (Object bean : beans.values())
        {
            // The type check precedes the scope check, so an annotated bean of the wrong type
            // fails construction even when it is out of scope.
            if (bean instanceof IProcessExtensionFactory)
            {
                if (!isInScope(projectName, bean))
                    continue;
                IProcessExtensionFactory ruleFactory = (IProcessExtensionFactory) bean;
                // The guard keeps the message from being formatted when debug logging is off.
                if (LOG.isDebugEnabled())
                    LOG.debug(String.format("Registering implementation%s: %s", projectName != null ? " for project '" + projectName + "'" : "", ruleFactory));
                factories.add(ruleFactory);
            }
            else
            {
                throw new InvalidStateException("Unexpected factory, bean should implement " + IProcessExtensionFactory.class + ", but is " + bean); 
            }
        }
    }

    /**
     * A bean annotated for authorization must implement IAuthorizationAlgorithm. A bean that
     * carries several algorithm annotations is scanned once per annotation and must implement each
     * matching interface, or the corresponding scan throws.
     */
    private void loadAuthorizationAlgorithms(ApplicationContext ctx, String projectName)
    {
        Map<String, Object> beans = ctx.getBeansWithAnnotation(IxmeviaAuthorizationAlgorithm.class);
        for (Object bean : beans.values())
        {
            if (bean instanceof IAuthorizationAlgorithm)
            {
                if (!isInScope(projectName, bean))
                    continue;
                IAuthorizationAlgorithm algorithm = (IAuthorizationAlgorithm) bean;
                IxmeviaAuthorizationAlgorithm annotation = getAnnotation(algorithm, IxmeviaAuthorizationAlgorithm.class);
                String key = StringUtil.normalize(annotation.value());
                // Stored values are never null, so a non-null get means this normalized name is
                // already registered as an authorization algorithm. Whichever of the two beans the
                // loop reaches second throws.
                if (authorizationAlgorithms.get(key) != null)
                {
                    throw new InvalidStateException(String.format("Duplicate expander detected for name '%s'", annotation.value()));
                }
                if (LOG.isDebugEnabled())
                    LOG.debug(String.format("Registering implementation for '%s'%s: %s", annotation.value(), projectName != null ? " for project '" + projectName + "'" : "", algorithm));
                authorizationAlgorithms.put(key, algorithm);
            }
            else
            {
                throw new InvalidStateException("Unexpected authorization algorithm, bean should implement " + IAuthorizationAlgorithm.class + ", but is " + bean); 
            }
        }
    }

    /**
     * Routing beans go only into routingAlgorithms, so their duplicate check ignores names used by
     * the other two kinds.
     */
    private void loadRoutingAlgorithms(ApplicationContext ctx, String projectName)
    {
        Map<String, Object> beans = ctx.getBeansWithAnnotation(IxmeviaRoutingAlgorithm.class);
        for (Object bean : beans.values())
        {
            if (bean instanceof IRoutingAlgorithm)
            {
                if (!isInScope(projectName, bean))
                    continue;
                IRoutingAlgorithm algorithm = (IRoutingAlgorithm) bean;
                IxmeviaRoutingAlgorithm annotation = getAnnotation(algorithm, IxmeviaRoutingAlgorithm.class);
                String key = StringUtil.normalize(annotation.value());
                // Two in-scope routing beans whose annotation values normalize to the same key
                // abort loading on the second one reached.
                if (routingAlgorithms.get(key) != null)
                {
                    throw new InvalidStateException(String.format("Duplicate expander detected for name '%s'", annotation.value()));
                }
                if (LOG.isDebugEnabled())
                    LOG.debug(String.format("Registering implementation for '%s'%s: %s", annotation.value(), projectName != null ? " for project '" + projectName + "'" : "", algorithm));
                routingAlgorithms.put(key, algorithm);
            }
            else
            {
                throw new InvalidStateException("Unexpected routing algorithm, bean should implement " + IRoutingAlgorithm.class + ", but is " + bean); 
            }
        }
        
    }

    /**
     * The priority loader runs last, so a problem here is reported only after every earlier loader
     * has succeeded.
     */
    private void loadPriorityAlgorithms(ApplicationContext ctx, String projectName)
    {
        Map<String, Object> beans = ctx.getBeansWithAnnotation(IxmeviaPriorityAlgorithm.class);
        for (Object bean : beans.values())
        {
            if (bean instanceof IPriorityAlgorithm)
            {
                if (!isInScope(projectName, bean))
                    continue;
                IPriorityAlgorithm algorithm = (IPriorityAlgorithm) bean;
                IxmeviaPriorityAlgorithm annotation = getAnnotation(algorithm, IxmeviaPriorityAlgorithm.class);
                String key = StringUtil.normalize(annotation.value());
                // The same single-registration rule applies here within priorityAlgorithms only.
                if (priorityAlgorithms.get(key) != null)
                {
                    throw new InvalidStateException(String.format("Duplicate expander detected for name '%s'", annotation.value()));
                }
                if (LOG.isDebugEnabled())
                    LOG.debug(String.format("Registering implementation for '%s'%s: %s", annotation.value(), projectName != null ? " for project '" + projectName + "'" : "", algorithm));
                priorityAlgorithms.put(key, algorithm);
            }
            else
            {
                throw new InvalidStateException("Unexpected priority algoritm, bean should implement " + IPriorityAlgorithm.class + ", but is " + bean); 
            }
        }
    }
}
