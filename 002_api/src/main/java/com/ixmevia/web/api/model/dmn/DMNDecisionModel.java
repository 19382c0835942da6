/*
 * Mutable tree node that describes one rule decision for an attribute: the rule, its
 * justification, the entity and attribute, the attribute's current values as strings, and the
 * decisions it used. Child nodes are held in usedDecisions, which forms a tree that
 * DecisionTreeRenderer fills recursively. equals and hashCode cover the rule, justification,
 * entity, attribute, source type, default rule type, values and children; instanceId and
 * functionalName take no part in them.
 */
package com.ixmevia.web.api.model.dmn;

import com.ixmevia.interactions.foundation.utility.EqualsUtil;
import com.ixmevia.interactions.foundation.utility.HashUtil;

import java.util.ArrayList;
import java.util.List;

public class DMNDecisionModel {
  private String ruleName;
  private String justification;

  /**
   * Child decisions in the order they were added; getUsedDecisions returns this same list.
   */
  private final List<DMNDecisionModel> usedDecisions = new ArrayList<>();

  private String entityName;
  private String attributeName;
  private String functionalName;
  /**
   * Attribute values as strings in the order they were added; addAttributeValue rejects null
   * entries.
   */
  private final List<String> attributeValues = new ArrayList<>();
  private String sourceType;
  private String defaultRuleType;
  private String instanceId;

  public String getRuleName() {
    return this.ruleName;
  }

  public void setRuleName(String ruleName) {
    this.ruleName = ruleName;
  }

  public List<DMNDecisionModel> getUsedDecisions() {
    return usedDecisions;
  }

  public void addUsedDecision(DMNDecisionModel decision) {
    if (decision == null) {
      throw new IllegalArgumentException("decision is mandatory");
    }

    // Only the node itself, compared by identity, is rejected; a distinct node with equal content
    // is accepted.
    if (this == decision) {
      throw new IllegalArgumentException("decision cannot add itself as used decision");
    }
    
    this.usedDecisions.add(decision);
  }

  public String getJustification() {
    return this.justification;
  }

  public void setJustification(String justification) {
    this.justification = justification;
  }

  public String getEntityName() {
    return this.entityName;
  }

  public void setEntityName(String entityName) {
    this.entityName = entityName;
  }

  public String getAttributeName() {
    return this.attributeName;
  }

  public void setAttributeName(String attributeName) {
    this.attributeName = attributeName;
  }
  
  public String getFunctionalName() {
    return this.functionalName;
  }

  public void setFunctionalName(String functionalName) {
    this.functionalName = functionalName;
  }

  public List<String> getAttributeValues() {
    return this.attributeValues;
  }

  public void addAttributeValue(String attributeValue) {
    if (attributeValue == null) {
      throw new IllegalArgumentException("attributeValue is mandatory");
    }

    this.attributeValues.add(attributeValue);
  }

  public String getSourceType() {
    return this.sourceType;
  }

  public void setSourceType(String sourceType) {
    this.sourceType = sourceType;
  }

  public String getDefaultRuleType() {
    return this.defaultRuleType;
  }

  public void setDefaultRuleType(String defaultRuleType) {
    this.defaultRuleType = defaultRuleType;
  }

  @Override
  public int hashCode() {
    // Sums the hashes of the same fields that equals compares, so equal nodes get equal hash
    // codes; the child decisions contribute through the list's hash.
    return HashUtil.getHashCode(this.attributeName) + HashUtil.getHashCode(this.attributeValues)
        + HashUtil.getHashCode(this.entityName) + HashUtil.getHashCode(this.justification)
        + HashUtil.getHashCode(this.ruleName) + HashUtil.getHashCode(this.sourceType)
        + HashUtil.getHashCode(this.defaultRuleType)
        + HashUtil.getHashCode(this.usedDecisions);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof DMNDecisionModel) {
      DMNDecisionModel other = (DMNDecisionModel) obj;
      // Because instanceId and functionalName are not compared, nodes for different instances with
      // the same rule, values and children count as equal.
      return EqualsUtil.equals(this.attributeName, other.attributeName)
          && EqualsUtil.equals(this.attributeValues, other.attributeValues)
          && EqualsUtil.equals(this.entityName, other.entityName)
          && EqualsUtil.equals(this.justification, other.justification)
          && EqualsUtil.equals(this.ruleName, other.ruleName)
          && EqualsUtil.equals(this.sourceType, other.sourceType)
          && EqualsUtil.equals(this.defaultRuleType, other.defaultRuleType)
          && EqualsUtil.equals(this.usedDecisions, other.usedDecisions);
    }
    return false;
  }

  public String getInstanceId() {
    return this.instanceId;
  }
  
  public void setInstanceId(String instanceId) {
    this.instanceId = instanceId;
  }
}
