/*
 * Builds a DMNDecisionTreeModel that explains how an attribute's value was derived. It asks the
 * rule engine for the DMN decision tree of the attribute within the inference context, then
 * converts each tree node recursively into a DMNDecisionModel. Current attribute values and
 * functional names are read from that same context, and justification texts are resolved through
 * the element composer in the configured language. The constructor requires all four
 * collaborators, and every call reuses them.
 */
package com.ixmevia.web.api.model.dmn;

import com.ixmevia.interactions.composer.exception.ExpandException;
import com.ixmevia.interactions.composer.model.Asset;
import com.ixmevia.interactions.foundation.IListValue;
import com.ixmevia.interactions.foundation.IValue;
import com.ixmevia.interactions.foundation.exception.InvalidArgumentException;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.portal.IElementComposer;
import com.ixmevia.interactions.profile.ValueReference;
import com.ixmevia.interactions.rule.DMNDecisionTree;
import com.ixmevia.interactions.rule.IRuleEngine;
import com.ixmevia.interactions.rule.InferenceContext;

public class DecisionTreeRenderer {
  private final InferenceContext profile;
  private final IRuleEngine ruleEngine;
  private final IElementComposer composer;
  private final String languageCode;

  public DecisionTreeRenderer(final InferenceContext profile, final IRuleEngine ruleEngine,
      final IElementComposer composer, final String languageCode) {

    if (profile == null) {
      throw new InvalidArgumentException("profile is mandatory");
    }

    if (ruleEngine == null) {
      throw new InvalidArgumentException("ruleEngine is mandatory");
    }

    if (composer == null) {
      throw new InvalidArgumentException("composer is mandatory");
    }

    if (StringUtil.isEmpty(languageCode)) {
      throw new InvalidArgumentException("languageCode is mandatory");
    }

    this.profile = profile;
    this.ruleEngine = ruleEngine;
    this.composer = composer;
    this.languageCode = languageCode;
  }

  public DMNDecisionTreeModel getDecisionTree(final ValueReference attribute) {
    if (attribute == null) {
      throw new InvalidArgumentException("attribute is mandatory");
    }

    final DMNDecisionTree dmnDecisionTree = this.ruleEngine.getDMNDecisionTree(this.profile, attribute);

    return new DMNDecisionTreeModel(getDecision(dmnDecisionTree));
  }

  /**
   * Depth-first conversion: this node's fields are set first, then each used value is converted
   * and attached in order, so the model mirrors the shape of the engine's tree.
   */
  private DMNDecisionModel getDecision(DMNDecisionTree dmnDecisionTree) {
    DMNDecisionModel result = new DMNDecisionModel();
    ValueReference attribute = dmnDecisionTree.getValueReference();
    result.setRuleName(dmnDecisionTree.getRuleName());
    result.setEntityName(attribute.getTypeName());
    result.setAttributeName(attribute.getAttributeName());
    result.setSourceType(dmnDecisionTree.getSourceType().getName());
    // The functional name comes from the attribute definition of the entity instance that the
    // reference points to in the profile.
    result.setFunctionalName(
        profile.getInstance(attribute).getEntityDefinition().getAttribute(attribute.getAttributeName()).getFunctionalName());

    // The default rule type is optional; when it is absent the model field stays null.
    if (dmnDecisionTree.getDefaultRuleType() != null) {
      result.setDefaultRuleType(dmnDecisionTree.getDefaultRuleType().getName());
    }

    IValue attributeValue = profile.getInstance(attribute).getValue(attribute.getAttributeName());

    convertValues(result, attributeValue);

    result.setInstanceId(attribute.getId().getValue());

    // Without a justification text id the justification stays null; if expansion fails, the
    // exception message is stored instead, so one failing asset does not stop the rest of the tree
    // from being built.
    if (dmnDecisionTree.getJustificationTextId() != null) {
      try {
        Asset asset = this.composer.expandAsset(dmnDecisionTree.getJustificationTextId(), null);
        result.setJustification(asset.getText().getValue(languageCode));
      } catch (ExpandException ex) {
        result.setJustification(ex.getMessage());
      }
    }

    for (DMNDecisionTree usedValue : dmnDecisionTree.getUsedValues()) {
      result.addUsedDecision(getDecision(usedValue));
    }

    return result;
  }

  /**
   * Copies the value into the decision as strings. An unknown value adds nothing; a known value is
   * read as a list, so a list of three values adds three strings in their order.
   */
  private static void convertValues(DMNDecisionModel decision, IValue value) {
    if (!value.isUnknown()) {
      IListValue values = value.toListValue();

      for (int i = 0; i < values.getValueCount(); i++) {
        decision.addAttributeValue(values.getValueAt(i).stringValue());
      }
    }
  }
}
