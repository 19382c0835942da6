package com.ixmevia.web.api.model.page;

import java.util.ArrayList;
import java.util.List;

/**
 * The values a page event submits for one field, identified by the field's element key.
 */
public class FieldValue {
  /**
   * The element key of the field.
   */
  private String key;
  /**
   * Starts empty rather than null; setValues may replace it with anything.
   */
  private List<String> values = new ArrayList<>();

  public FieldValue() {}

  public String getKey() {
    return this.key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public List<String> getValues() {
    return this.values;
  }

  public void setValues(List<String> values) {
    this.values = values;
  }
}
