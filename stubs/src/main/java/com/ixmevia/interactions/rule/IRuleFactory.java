/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.rule;

import com.ixmevia.interactions.foundation.connectivity.IConnectionManager;
import com.ixmevia.interactions.metamodel.IMetaModel;
import com.ixmevia.interactions.project.IProject;
import com.ixmevia.interactions.rule.ds.IExternalRuleDS;

/** Makes custom rules; each method answers null for a definition this factory does not handle. */
public interface IRuleFactory {

    IConstraint getConstraintRule(IExternalRuleDS definition, IMetaModel model, IExpressionParser parser) throws RuleEngineException;

    IInferenceRule getInferenceRule(IExternalRuleDS definition, IMetaModel model, IExpressionParser parser) throws RuleEngineException;

    IInferenceRule getDataRule(IDataRuleDefinition ruleDefinition, IMetaModel model, IProject project, IExpressionParser parser,
            IConnectionManager connectionManager) throws RuleEngineException;
}
