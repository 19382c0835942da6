/*
 * Serializable page snapshot: the csrf token, the language configuration and the element models in
 * list order. The constructor rejects null for all three, so the getters never return null; the
 * list is stored as passed in.
 */
package com.ixmevia.web.api.model.page;

import com.ixmevia.web.api.model.page.element.ElementModel;

import java.util.List;

/**
 * A {@link PageModel} is a pojo which can be used to serialize a page.
 */
public class PageModel {

  private final String csrfToken;
  private final List<ElementModel> elements;

  private final LanguageConfiguration language;

  public PageModel(final String csrfToken, final LanguageConfiguration language, final List<ElementModel> elements) {
    if (language == null) {
      throw new IllegalArgumentException("language is mandatory");
    }

    if (elements == null) {
      throw new IllegalArgumentException("elements is mandatory");
    }

    // An empty token is accepted; only null is rejected.
    if (csrfToken == null) {
      throw new IllegalArgumentException("csrfToken is mandatory");
    }

    this.language = language;
    this.elements = elements;
    this.csrfToken = csrfToken;
  }

  public LanguageConfiguration getLanguage() {
    return language;
  }

  public List<ElementModel> getElements() {
    return elements;
  }

  public String getCsrfToken() {
    return this.csrfToken;
  }
}
