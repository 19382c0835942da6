/*
 * Holds an element map and the language configuration for a page; both references are stored
 * exactly as passed in, with no null checks.
 */
package com.ixmevia.web.api.model.page;

import com.ixmevia.web.api.model.page.element.ElementModel;

import java.util.Map;

public class PageContext {

  private final Map<String, ElementModel> elements;

  private final LanguageConfiguration language;

  public PageContext(final Map<String, ElementModel> elements, final LanguageConfiguration language) {
    this.elements = elements;
    this.language = language;
  }

  public Map<String, ElementModel> getElements() {
    return this.elements;
  }

  public LanguageConfiguration getLanguage() {
    return language;
  }
}
