/*
 * Map of element models keyed by element key that together make up one rendered page.
 */
package com.ixmevia.web.api.model.page;

import com.ixmevia.web.api.model.page.element.ElementModel;

import java.util.HashMap;
import java.util.Map;

public class PageContent {
  private final Map<String, ElementModel> elements;

  public PageContent() {
    this.elements = new HashMap<>();
  }

  /**
   * The map is copied, but the element models are shared with the original, so changing a model
   * changes it in both contents.
   */
  public PageContent(final PageContent other) {
    if (other == null) {
      throw new IllegalArgumentException("other is mandatory");
    }

    this.elements = new HashMap<>(other.elements);
  }

  public Map<String, ElementModel> getElements() {
    return this.elements;
  }
}
