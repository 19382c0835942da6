/*
 * Wrapper that holds the root DMNDecisionModel of a decision tree; the root stays null when the
 * no-argument constructor is used and no root is set.
 */
package com.ixmevia.web.api.model.dmn;

public class DMNDecisionTreeModel {
  private DMNDecisionModel rootNode;

  public DMNDecisionTreeModel() {
    super();
  }

  public DMNDecisionTreeModel(DMNDecisionModel rootNode) {
    super();
    this.rootNode = rootNode;
  }

  public DMNDecisionModel getRootNode() {
    return this.rootNode;
  }

  public void setRootNode(DMNDecisionModel rootNode) {
    this.rootNode = rootNode;
  }

}
