/*
 * A language code plus a mutable map of named patterns for that language; callers fill the map
 * through getPatterns.
 */
package com.ixmevia.web.api.model.page;

import java.util.HashMap;
import java.util.Map;

public class LanguageConfiguration {

  private final String languageCode;

  private final Map<String, String> patterns = new HashMap<>();

  public LanguageConfiguration(String languageCode) {
    this.languageCode = languageCode;
  }

  public String getLanguageCode() {
    return this.languageCode;
  }

  public Map<String, String> getPatterns() {
    return this.patterns;
  }
}
