/*
 * Collects renderer factories and standalone document renderers from the Spring context and
 * answers renderer requests by consulting both. Construction fills two lists: beans annotated with
 * IxmeviaRendererFactory go into factories, and beans annotated with IxmeviaDocumentRenderer go
 * into renderers. Both kinds are filtered by the inherited isInScope check for the given project.
 * getRenderer asks every factory, then matches every standalone renderer on its output formats,
 * and allows at most one candidate to answer across both sources. getOutputFormats reports the
 * formats the factories declare.
 */
package com.ixmevia.web.config.annotation.factory;

import com.ixmevia.interactions.composer.OutputFormat;
import com.ixmevia.interactions.composer.exception.UnsupportedOutputFormatException;
import com.ixmevia.interactions.foundation.exception.InvalidStateException;
import com.ixmevia.interactions.foundation.io.IResourceManager;
import com.ixmevia.interactions.foundation.utility.EqualsUtil;
import com.ixmevia.interactions.portal.documents.IDocumentRenderer;
import com.ixmevia.interactions.portal.documents.IRendererFactory;
import com.ixmevia.web.config.annotation.IxmeviaDocumentRenderer;
import com.ixmevia.web.config.annotation.IxmeviaRendererFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;

public final class AnnotatedRendererFactory extends AbstractAnnotatedFactory implements IRendererFactory
{
    private static final Logger LOG = LoggerFactory.getLogger(AnnotatedRendererFactory.class);

    /**
     * Delegate factories, kept in the order the context enumerates them; the constructor fills the
     * list and the methods below only read it.
     */
    private final ArrayList<IRendererFactory> factories = new ArrayList<>();
    /**
     * Standalone renderers; getRenderer chooses among them by output formats alone, not by
     * document name or resource manager.
     */
    private final List<IDocumentRenderer> renderers = new ArrayList<>();

    protected AnnotatedRendererFactory(ApplicationContext ctx, String projectName)
    {
        loadFactories(ctx, projectName);
        loadAnnotatedRenderers(ctx, projectName);
    }

    private void loadFactories(ApplicationContext ctx, String projectName)
    {
        Map<String, Object> beans = ctx.getBeansWithAnnotation(IxmeviaRendererFactory.class);

        for (Object bean: beans.values())
        {
            // The type check runs before the scope check, so an annotated bean of the wrong type
            // stops construction with InvalidStateException even if it belongs to another project.
            if (bean instanceof IRendererFactory)
            {
                if (!isInScope(projectName, bean))
                {
                    continue;
                }

                IRendererFactory factory = (IRendererFactory) bean;

                if(LOG.isDebugEnabled())
                {
                    LOG.debug(String.format("Registering implementation%s: %s", projectName != null ? " for project '" + projectName + "'" : "", factory));
                }

                factories.add(factory);
            }
            else
            {
                throw new InvalidStateException("Unexpected renderer factory, bean should implement " + IRendererFactory.class + ", but is " + bean);
            }
        }
    }

    private void loadAnnotatedRenderers(ApplicationContext ctx, String projectName)
    {
        Map<String, Object> beans = ctx.getBeansWithAnnotation(IxmeviaDocumentRenderer.class);

        for(Object bean: beans.values())
        {
            if (bean instanceof IDocumentRenderer)
            {
                if (!isInScope(projectName, bean))
                {
                    continue;
                }

                IDocumentRenderer renderer = (IDocumentRenderer) bean;

                renderers.add(renderer);
            }
            else
            {
                throw new InvalidStateException("Unexpected document renderer, bean should implement " + IDocumentRenderer.class + ", but is " + bean);
            }
        }
    }

    public OutputFormat[] getOutputFormats()
    {
        // The HashSet drops a format declared by more than one factory. For example, one factory
        // returning [X, Y] and another returning [Y] yields a two-element array in no fixed order.
        // Only the factories list contributes.
        HashSet<OutputFormat> result = new HashSet<OutputFormat>();

        for(IRendererFactory factory: factories)
        {
            result.addAll(Arrays.asList(factory.getOutputFormats()));
        }

        return result.toArray(new OutputFormat[result.size()]);
    }

    public IDocumentRenderer getRenderer(IResourceManager manager, String documentName, OutputFormat[] formats) throws UnsupportedOutputFormatException
    {
        // result carries over from the factory loop into the renderer loop. A factory answer plus
        // a matching standalone renderer is therefore also a conflict and throws. null is returned
        // when nothing answers.
        IDocumentRenderer result = null;

        for(IRendererFactory factory: factories)
        {
            try
            {
                // A factory says the request is not its own either by returning null or by
                // throwing UnsupportedOutputFormatException; both leave result untouched.
                IDocumentRenderer renderer = factory.getRenderer(manager, documentName, formats);
                if(renderer == null)
                {
                    continue;
                }

                if(result != null)
                {
                    throw new InvalidStateException(String.format("Conflicting document renderers, multiple factories returned a document renderer implementation (%s)", result));
                }

                result = renderer;
            }
            catch(UnsupportedOutputFormatException e)
            {
                // ignore, move on
            }
        }

        for(IDocumentRenderer renderer: renderers)
        {
            // The requested array is compared with the renderer's whole format array through
            // EqualsUtil.equals, so a renderer is picked only on that comparison.
            if(EqualsUtil.equals(formats, renderer.getOutputFormats()))
            {
                if(result != null)
                {
                    throw new InvalidStateException(String.format("Conflicting document renderers, multiple renderers returned a document renderer implementation (%s)", result));
                }

                result = renderer;
            }
        }

        return result;
    }
}
