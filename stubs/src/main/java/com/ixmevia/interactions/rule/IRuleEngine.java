/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.rule;

import com.ixmevia.interactions.profile.ValueReference;

public interface IRuleEngine {

    /** How the value of the referenced attribute was decided. */
    DMNDecisionTree getDMNDecisionTree(InferenceContext context, ValueReference attribute);
}
