/*
 * Gathers rule factories from the Spring context and presents them as a single rule factory. The
 * constructor keeps each bean annotated with IxmeviaRuleFactory that passes the inherited
 * isInScope check for the project. Each of the three lookup methods walks those factories and
 * skips any whose IxmeviaModuleScope annotation excludes the metamodel's module. Among the rest,
 * at most one factory may return a non-null rule. The module check runs on every call, so one
 * factory list serves models from different modules.
 */
package com.ixmevia.web.config.annotation.factory;

import com.ixmevia.interactions.foundation.connectivity.IConnectionManager;
import com.ixmevia.interactions.foundation.exception.InvalidStateException;
import com.ixmevia.interactions.metamodel.IMetaModel;
import com.ixmevia.interactions.project.IProject;
import com.ixmevia.interactions.rule.IConstraint;
import com.ixmevia.interactions.rule.IDataRuleDefinition;
import com.ixmevia.interactions.rule.IExpressionParser;
import com.ixmevia.interactions.rule.IInferenceRule;
import com.ixmevia.interactions.rule.IRuleFactory;
import com.ixmevia.interactions.rule.RuleEngineException;
import com.ixmevia.interactions.rule.ds.IExternalRuleDS;
import com.ixmevia.web.config.annotation.IxmeviaModuleScope;
import com.ixmevia.web.config.annotation.IxmeviaRuleFactory;

import java.util.ArrayList;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;

public final class AnnotatedRuleFactory extends AbstractAnnotatedFactory implements IRuleFactory
{
    private static final Logger LOG = LoggerFactory.getLogger(AnnotatedRuleFactory.class);

    /**
     * Registered factories in enumeration order; every lookup iterates the whole list.
     */
    private final ArrayList<IRuleFactory> ruleFactories = new ArrayList<>();

    protected AnnotatedRuleFactory(ApplicationContext ctx, String projectName)
    {
        Map<String, Object> beans = ctx.getBeansWithAnnotation(IxmeviaRuleFactory.class);

        for (Object bean : beans.values())
        {
            // An annotated bean that does not implement IRuleFactory aborts construction before
            // its scope is even checked.
            if (bean instanceof IRuleFactory)
            {
                if (!isInScope(projectName, bean))
                {
                    continue;
                }

                IRuleFactory ruleFactory = (IRuleFactory) bean;

                if(LOG.isDebugEnabled())
                {
                    LOG.debug(String.format("Registering implementation%s: %s", projectName != null ? " for project '" + projectName + "'" : "", ruleFactory));
                }

                ruleFactories.add(ruleFactory);
            }
            else
            {
                throw new InvalidStateException("Unexpected factory, bean should implement " + IRuleFactory.class + ", but is " + bean);
            }
        }
    }

    public IConstraint getConstraintRule(IExternalRuleDS definition, IMetaModel model, IExpressionParser parser) throws RuleEngineException
    {
        // A null result means no factory in module scope produced a constraint. A second non-null
        // answer throws, and the message names the first. A RuleEngineException from any factory
        // is not caught and ends the search at once.
        IConstraint result = null;

        for(IRuleFactory factory : ruleFactories)
        {
            if (!isInModuleScope(factory, model))
            {
                continue;
            }

            IConstraint constraintRule = factory.getConstraintRule(definition, model, parser);
            if (constraintRule == null)
            {
                continue;
            }

            if(result != null)
            {
                throw new InvalidStateException(String.format("Conflicting constraint rules, multiple factories returned a constraint rule (%s)", result));
            }

            result = constraintRule;
        }

        return result;
    }

    public IInferenceRule getInferenceRule(IExternalRuleDS definition, IMetaModel model, IExpressionParser parser) throws RuleEngineException
    {
        // The same selection as getConstraintRule, applied to inference rules: module filter
        // first, null answers skipped, and a second non-null answer throws.
        IInferenceRule result = null;

        for(IRuleFactory factory : ruleFactories)
        {
            if (!isInModuleScope(factory, model))
            {
                continue;
            }

            IInferenceRule inferenceRule = factory.getInferenceRule(definition, model, parser);
            if (inferenceRule == null)
            {
                continue;
            }

            if(result != null)
            {
                throw new InvalidStateException(String.format("Conflicting inference rules, multiple factories returned an inference rule implementation (%s)", result));
            }

            result = inferenceRule;
        }

        return result;
    }

    public IInferenceRule getDataRule(IDataRuleDefinition ruleDefinition, IMetaModel model, IProject project, IExpressionParser parser, IConnectionManager connectionManager) throws RuleEngineException
    {
        // The same selection again. The model drives the module check and is also handed on, while
        // project, parser and connection manager pass straight through to each factory.
        IInferenceRule result = null;

        for(IRuleFactory factory : ruleFactories)
        {
            if (!isInModuleScope(factory, model))
            {
                continue;
            }

            IInferenceRule inferenceRule = factory.getDataRule(ruleDefinition, model, project, parser, connectionManager);
            if (inferenceRule == null)
            {
                continue;
            }

            if(result != null)
            {
                throw new InvalidStateException(String.format("Conflicting inference rules, multiple factories returned an inference rule implementation (%s)", result));
            }

            result = inferenceRule;
        }

        return result;
    }

    /**
     * Decides for each call whether a factory may answer for this model's module; a factory
     * without the annotation is never filtered out.
     */
    private boolean isInModuleScope(IRuleFactory factory, IMetaModel model)
    {
        IxmeviaModuleScope annotation = getAnnotation(factory, IxmeviaModuleScope.class);
        if (annotation == null)
        {
            // no module restriction, applies to every module
            return true;
        }

        // Names match the module name ignoring case; for example, a scope of {"Sales", "hr"}
        // admits a model whose module is "HR". An annotation with an empty value list admits no
        // module, because the loop never runs and false is returned.
        for (String name : annotation.value())
        {
            if (name.equalsIgnoreCase(model.getModuleName()))
            {
                return true;
            }
        }

        return false;
    }
}
