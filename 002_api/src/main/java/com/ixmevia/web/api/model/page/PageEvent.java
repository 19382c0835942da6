/*
 * Mutable description of an event raised on one page element: the element key, the submitted field
 * values, and named parameters that may each have several values. The no-argument constructor and
 * the setters let it be filled field by field.
 */
package com.ixmevia.web.api.model.page;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageEvent {
  private String elementKey;
  private List<FieldValue> fields = new ArrayList<>();
  /**
   * The map reference is fixed but its contents can change; callers add entries through
   * getParameters.
   */
  private final Map<String, List<String>> parameters = new HashMap<>();

  public PageEvent() {}

  public PageEvent(String elementKey) {
    this.elementKey = elementKey;
  }

  public String getElementKey() {
    return this.elementKey;
  }

  public void setElementKey(String elementKey) {
    this.elementKey = elementKey;
  }

  public List<FieldValue> getFields() {
    return this.fields;
  }

  public void setFields(List<FieldValue> values) {
    this.fields = values;
  }

  public Map<String, List<String>> getParameters() {
    return this.parameters;
  }
}
