/*
 * Immutable record of one change to the element with the given key: add and update carry the new
 * element model, and delete carries none.
 */
package com.ixmevia.web.api.model.page;

import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.web.api.model.page.element.ElementModel;

public class ModelChange {

  private final ChangeType type;
  private final String key;
  private final ElementModel model;

  public ModelChange(ChangeType changeType, String elementKey, ElementModel elementModel) {
    if (changeType == null) {
      throw new IllegalArgumentException("changeType is mandatory");
    }

    if (StringUtil.isEmpty(elementKey)) {
      throw new IllegalArgumentException("Key is mandatory");
    }

    // Add and update need a model to carry; for delete, any model passed in is dropped below, so
    // getModel returns null for deletes.
    if (!ChangeType.delete.equals(changeType) && elementModel == null) {
      throw new IllegalArgumentException("Model is mandatory for add, update");
    }
    this.type = changeType;
    this.key = elementKey;
    if (!ChangeType.delete.equals(changeType)) {
      this.model = elementModel;
    } else {
      this.model = null;
    }
  }

  public ChangeType getType() {
    return type;
  }

  public String getKey() {
    return key;
  }

  public ElementModel getModel() {
    return model;
  }

  @Override
  public String toString() {
    // Example: deleting key 'k1' prints 'delete change for k1'.
    return this.type + " change for " + this.key;
  }
}
