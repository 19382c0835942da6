/*
 * Looks up validators by name, combining validator factories with single validators taken from the
 * Spring context. The constructor registers beans annotated with IxmeviaValidatorFactory and
 * IxmeviaValidator that pass the inherited isInScope check. The annotated validators are stored
 * under their normalized annotation value. getValidator consults the factories through
 * getValidatorFromFactories first and uses the map only when none answers. A factory thus takes
 * precedence over an annotated validator of the same name.
 */
package com.ixmevia.web.config.annotation.factory;

import com.ixmevia.interactions.foundation.exception.InvalidStateException;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.rule.IValidator;
import com.ixmevia.interactions.rule.IValidatorFactory;
import com.ixmevia.web.config.annotation.IxmeviaValidator;
import com.ixmevia.web.config.annotation.IxmeviaValidatorFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;

public final class AnnotatedValidatorFactory extends AbstractAnnotatedFactory implements IValidatorFactory
{
    private static final Logger LOG = LoggerFactory.getLogger(AnnotatedValidatorFactory.class);

    /**
     * Factories in enumeration order; getValidatorFromFactories asks each of them on every lookup.
     */
    private final ArrayList<IValidatorFactory> validatorFactories = new ArrayList<>();
    /**
     * Annotated validators keyed by the normalized IxmeviaValidator value.
     */
    private final HashMap<String, IValidator> validators = new HashMap<>();

    protected AnnotatedValidatorFactory(ApplicationContext ctx, String projectName)
    {
        loadFactories(ctx, projectName);
        loadValidators(ctx, projectName);
    }

    private void loadValidators(ApplicationContext ctx, String projectName)
    {
        Map<String, Object> beans = ctx.getBeansWithAnnotation(IxmeviaValidator.class);

        for(Object bean: beans.values())
        {
            // The type check comes first, so a wrongly typed annotated bean aborts construction
            // whatever its scope.
            if(bean instanceof IValidator)
            {
                if (!isInScope(projectName, bean))
                {
                    continue;
                }

                IValidator validator = (IValidator) bean;

                IxmeviaValidator annotation = getAnnotation(validator, IxmeviaValidator.class);

                String key = StringUtil.normalize(annotation.value());
                // Collisions are found on the normalized key, so values that normalize alike count
                // as duplicates; the message shows the raw value.
                if(validators.get(key) != null)
                {
                    throw new InvalidStateException(String.format("Duplicate validator detected for name '%s'", annotation.value()));
                }

                if(LOG.isDebugEnabled())
                {
                    LOG.debug(String.format("Registering implementation for '%s'%s: %s", annotation.value(), projectName != null ? " for project '" + projectName + "'" : "", validator));
                }

                validators.put(key, validator);
            }
            else
            {
                throw new InvalidStateException("Unexpected validator, bean should implement " + IValidator.class + ", but is " + bean);
            }
        }
    }

    private void loadFactories(ApplicationContext ctx, String projectName)
    {
        Map<String, Object> beans = ctx.getBeansWithAnnotation(IxmeviaValidatorFactory.class);

        for (Object bean: beans.values())
        {
            if (bean instanceof IValidatorFactory)
            {
                if (!isInScope(projectName, bean))
                {
                    continue;
                }

                IValidatorFactory factory = (IValidatorFactory) bean;

                if(LOG.isDebugEnabled())
                {
                    LOG.debug(String.format("Registering implementation%s: %s", projectName != null ? " for project '" + projectName + "'" : "", factory));
                }

                validatorFactories.add(factory);
            }
            else
            {
                throw new InvalidStateException("Unexpected validator factory, bean should implement " + IValidatorFactory.class + ", but is " + bean);
            }
        }
    }

    public IValidator getValidator(String name)
    {
        // A factory conflict throws here before the map is tried. If all factories return null,
        // the normalized map lookup runs and may itself return null.
        IValidator result = getValidatorFromFactories(name);
        if(result != null)
        {
            return result;
        }

        return validators.get(StringUtil.normalize(name));
    }

    /**
     * Being public, this lets callers query the factories alone and bypass annotated validators;
     * each factory receives the name as given, without normalization.
     */
    public IValidator getValidatorFromFactories(String name)
    {
        IValidator result = null;

        for(IValidatorFactory factory: validatorFactories)
        {
            IValidator validator = factory.getValidator(name);
            if(validator == null)
            {
                continue;
            }

            // Every factory is asked, so a second non-null answer is caught and the message names
            // the first validator found.
            if(result != null)
            {
                throw new InvalidStateException(String.format("Conflicting validators, multiple factories returned a validator implementation (%s)", result));
            }

            result = validator;
        }

        return result;
    }
}
