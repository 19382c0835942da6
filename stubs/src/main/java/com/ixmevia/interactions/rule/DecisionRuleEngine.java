/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.rule;

import com.ixmevia.interactions.composer.exception.ExpandException;
import com.ixmevia.interactions.composer.model.Asset;
import com.ixmevia.interactions.foundation.GUID;
import com.ixmevia.interactions.foundation.IValue;
import com.ixmevia.interactions.foundation.text.MultilingualText;
import com.ixmevia.interactions.foundation.types.EntityValue;
import com.ixmevia.interactions.profile.ValueReference;
import com.ixmevia.interactions.rule.DMNDecisionTree.RuleType;
import com.ixmevia.interactions.rule.DMNDecisionTree.SourceType;
import com.ixmevia.interactions.rule.DecisionTable.Rule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The rules of a session: the project's decision tables over the session's values. A value set
 * by a table has source "rule", with the rule that held (the default rule: one without
 * conditions) and the trees of the table's inputs; any other value has source "user". The
 * justification of a rule is the asset "table.rule", whose text is the rule's conditions.
 */
public class DecisionRuleEngine implements IRuleEngine {

    public static final SourceType RULE = new SourceType("rule");
    public static final SourceType USER = new SourceType("user");
    public static final RuleType DEFAULT = new RuleType("default");

    private final List<DecisionTable> tables;
    private final Map<String, IValue> values;
    private final Map<String, GUID> instanceIds;

    /** The instance ids (entity name to id) are those of the session; missing ones are added. */
    public DecisionRuleEngine(List<DecisionTable> tables, Map<String, IValue> values, Map<String, GUID> instanceIds) {
        this.tables = tables;
        this.values = values;
        this.instanceIds = instanceIds;
    }

    /** The id of the session's one instance of the entity. */
    public static GUID instanceId(Map<String, GUID> instanceIds, String entityName) {
        GUID id = instanceIds.get(entityName);
        if (id == null) {
            id = GUID.generate();
            instanceIds.put(entityName, id);
        }
        return id;
    }

    public DMNDecisionTree getDMNDecisionTree(InferenceContext context, ValueReference attribute) {
        return tree(attribute, new HashSet<String>());
    }

    /** The tables read earlier in the path are not followed again. */
    private DMNDecisionTree tree(ValueReference attribute, Set<String> path) {
        String key = attribute.getTypeName() + "." + attribute.getAttributeName();
        DecisionTable table = null;
        for (DecisionTable candidate : tables) {
            if (candidate.getAttribute().equals(key)) {
                table = candidate;
            }
        }
        if (table == null || !path.add(key)) {
            return new DMNDecisionTree(attribute, null, USER, null, null, null);
        }
        List<DMNDecisionTree> used = new ArrayList<DMNDecisionTree>();
        for (String input : table.getInputs()) {
            int dot = input.indexOf('.');
            String entity = input.substring(0, dot);
            used.add(tree(new ValueReference(new EntityValue(entity, instanceId(instanceIds, entity), null), input.substring(dot + 1)),
                    new HashSet<String>(path)));
        }
        Rule rule = table.decide(values);
        return new DMNDecisionTree(attribute, rule == null ? null : rule.getName(), RULE, rule != null && rule.isDefault() ? DEFAULT : null,
                rule == null || rule.isDefault() ? null : table.getName() + "." + rule.getName(), used);
    }

    /** The justification asset "table.rule": a text holding the rule's conditions. */
    public static Asset justification(List<DecisionTable> tables, String assetName, String languageCode) {
        for (DecisionTable table : tables) {
            for (Rule rule : table.getRules()) {
                if ((table.getName() + "." + rule.getName()).equals(assetName) && !rule.isDefault()) {
                    return new Asset(assetName, "text/plain", new MultilingualText(languageCode, rule.getConditionText()));
                }
            }
        }
        throw new ExpandException("No asset " + assetName);
    }
}
