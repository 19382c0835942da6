/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.rule;

import com.ixmevia.interactions.profile.ValueReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * How a value was decided: the rule that set it, and the decisions of the values that rule used.
 */
public class DMNDecisionTree {

    private final ValueReference valueReference;
    private final String ruleName;
    private final SourceType sourceType;
    private final RuleType defaultRuleType;
    private final String justificationTextId;
    private final List<DMNDecisionTree> usedValues;

    /**
     * @param defaultRuleType may be null
     * @param justificationTextId the asset explaining the decision, may be null
     * @param usedValues the decisions of the values used, may be null (none)
     */
    public DMNDecisionTree(ValueReference valueReference, String ruleName, SourceType sourceType, RuleType defaultRuleType,
            String justificationTextId, List<DMNDecisionTree> usedValues) {
        this.valueReference = valueReference;
        this.ruleName = ruleName;
        this.sourceType = sourceType;
        this.defaultRuleType = defaultRuleType;
        this.justificationTextId = justificationTextId;
        this.usedValues = usedValues == null ? Collections.<DMNDecisionTree>emptyList()
                : Collections.unmodifiableList(new ArrayList<DMNDecisionTree>(usedValues));
    }

    public ValueReference getValueReference() {
        return valueReference;
    }

    public String getRuleName() {
        return ruleName;
    }

    public SourceType getSourceType() {
        return sourceType;
    }

    public RuleType getDefaultRuleType() {
        return defaultRuleType;
    }

    public String getJustificationTextId() {
        return justificationTextId;
    }

    public List<DMNDecisionTree> getUsedValues() {
        return usedValues;
    }

    /** Where a value came from, e.g. a rule or the user. */
    public static final class SourceType {

        private final String name;

        public SourceType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** The kind of rule that gives a value when no other rule does. */
    public static final class RuleType {

        private final String name;

        public RuleType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
