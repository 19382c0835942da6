/*
 * Ordered, append-only collection of model changes; add rejects null, and getChanges returns the
 * backing list.
 */
package com.ixmevia.web.api.model.page;

import java.util.ArrayList;
import java.util.List;

public class PageChanges {

  private final List<ModelChange> changes = new ArrayList<>();

  public List<ModelChange> getChanges() {
    return changes;
  }

  public void add(ModelChange change) {
    if (change == null) {
      throw new IllegalArgumentException("change is mandatory");
    }

    changes.add(change);
  }
}
