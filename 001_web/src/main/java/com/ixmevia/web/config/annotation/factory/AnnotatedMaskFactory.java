/*
 * Resolves masks by type name for one project from two sources found in a Spring context: delegate
 * mask factories and beans annotated with a mask name. The constructor loads the delegates first
 * and then the named masks, and afterwards the collections are only read. getMask asks every
 * delegate, uses the single non-null answer if there is one, and otherwise looks the normalized
 * name up in the local map. Wrong bean types, duplicate names and two delegates answering the same
 * request all abort with InvalidStateException.
 */
package com.ixmevia.web.config.annotation.factory;

import com.ixmevia.interactions.foundation.exception.InvalidStateException;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.portal.ApplicationID;
import com.ixmevia.interactions.portal.IMask;
import com.ixmevia.interactions.portal.IMaskFactory;
import com.ixmevia.interactions.portal.PortalException;
import com.ixmevia.web.config.annotation.IxmeviaMask;
import com.ixmevia.web.config.annotation.IxmeviaMaskFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;

public final class AnnotatedMaskFactory extends AbstractAnnotatedFactory implements IMaskFactory
{
    private static final Logger LOG = LoggerFactory.getLogger(AnnotatedMaskFactory.class);
    /**
     * Masks keyed by the normalized value of their IxmeviaMask annotation.
     */
    private final HashMap<String,IMask> masks = new HashMap<String, IMask>();
    /**
     * Delegate mask factories in scope for the project, kept in the order the context returned
     * them.
     */
    private final List<IMaskFactory> factories = new ArrayList<IMaskFactory>();


    /**
     * Creates a new instance of AnnotatedMaskFactory.
     * @param ctx the Ixmevia ApplicationContext
     */
    protected AnnotatedMaskFactory(ApplicationContext ctx, String projectName)
    {
        // Loading happens entirely in the constructor, so a failing bean prevents the factory from
        // existing instead of failing later at lookup time.
        loadFactories(ctx, projectName);
        loadMasks(ctx, projectName);
    }


    private void loadMasks(ApplicationContext ctx, String projectName)
    {
        Map<String, Object> beans = ctx.getBeansWithAnnotation(IxmeviaMask.class);
        for (Object bean : beans.values())
        {
            // A bean carrying IxmeviaMask but not implementing IMask throws before isInScope is
            // consulted, regardless of its project.
            if (bean instanceof IMask)
            {
                if (!isInScope(projectName, bean))
                    continue;
                IMask mask = (IMask) bean;
                IxmeviaMask annotation = getAnnotation(mask, IxmeviaMask.class);
                String key = StringUtil.normalize(annotation.value());
                // Only non-null beans are stored, so a non-null get means the key is already
                // taken. Two in-scope masks whose values normalize to the same key throw on
                // whichever one the loop reaches second.
                if (masks.get(key) != null)
                {
                    throw new InvalidStateException(String.format("Duplicate mask detected for name '%s'", annotation.value()));
                }
                if (LOG.isDebugEnabled())
                    LOG.debug(String.format("Registering implementation for '%s'%s: %s", annotation.value(), projectName != null ? " for project '" + projectName + "'" : "", mask));
                // The name is normalized again from the same annotation value, which yields the
                // key that the duplicate check used.
                masks.put(StringUtil.normalize(annotation.value()), mask);
            }
            else
            {
                throw new InvalidStateException("Unexpected mask, bean should implement " + IMask.class + ", but is " + bean);
            }
        }
    }
    
    /**
     * Returns null when no delegate answers and no annotated mask has the normalized name. A
     * PortalException from a delegate propagates unchanged.
     */
    @Override
    public IMask getMask(ApplicationID moduleId, String maskTypeName) throws PortalException
    {
        IMask result = getMaskFromAnntotatedFactories(moduleId, maskTypeName);
        if (result != null)
            return result;
        return masks.get(StringUtil.normalize(maskTypeName));
    }
    
    
    private void loadFactories(ApplicationContext ctx, String projectName)
    {
        Map<String, Object> beans = ctx.getBeansWithAnnotation(IxmeviaMaskFactory.class);
        for (Object bean : beans.values())
        {
            if (bean instanceof IMaskFactory)
            {
                if (!isInScope(projectName, bean))
                    continue;
                IMaskFactory factory = (IMaskFactory) bean;
                if (LOG.isDebugEnabled())
                    LOG.debug(String.format("Registering implementation%s: %s", projectName != null ? " for project '" + projectName + "'" : "", factory));
                factories.add(factory);
            }
            else
            {
                throw new InvalidStateException("Unexpected mask factory, bean should implement " + IMaskFactory.class + ", but is " + bean);
            }
        }
    }
    
    private IMask getMaskFromAnntotatedFactories(ApplicationID moduleId, String maskTypeName) throws PortalException
    {
        IMask result = null;
        // All delegates are called, not just the first to answer, so two non-null answers raise a
        // conflict naming the first one found.
        for (IMaskFactory factory : factories)
        {
            IMask mask = factory.getMask(moduleId, maskTypeName);
            if (mask != null)
            {
                if (result != null)
                {
                    throw new InvalidStateException(String.format("Conflicting masks, multiple factories returned a mask implementation (%s)", result));
                }
                result = mask;
            }
        }
        return result;
    }
    
}
