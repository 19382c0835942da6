package com.ixmevia.web.api.model.page;

import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.foundation.IValueFormatter;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.web.api.model.page.element.ElementModel;
import com.ixmevia.web.api.model.page.renderer.IApiRendererFactory;
import com.ixmevia.web.api.model.page.renderer.IRendererContext;

/**
 * Can be used to create a corresponding representation on client side
 * 
 * This is immutable except for:
 * <ul>
 * <li>Render: can be used to render an {@link IElement} via a renderer of the factory</li>
 * <li>Register element: will store a given {@link ElementModel}</li>
 * </ul>
 */
public class RendererContext implements IRendererContext {

  private final IApiRendererFactory factory;

  private final PageContent pageContent;

  private final String languageCode;
  private final String defaultLanguageCode;
  private final IValueFormatter valueFormatter;

  public RendererContext(final IApiRendererFactory factory, final PageContent pageContent, final String languageCode,
      final String defaultLanguageCode, final IValueFormatter valueFormatter) {

    if (factory == null) {
      throw new IllegalArgumentException("factory is mandatory");
    }

    if (pageContent == null) {
      throw new IllegalArgumentException("pageContent is mandatory");
    }

    if (StringUtil.isEmpty(languageCode)) {
      throw new IllegalArgumentException("languageCode is mandatory");
    }

    if (StringUtil.isEmpty(defaultLanguageCode)) {
      throw new IllegalArgumentException("defaultLanguageCode is mandatory");
    }

    if (valueFormatter == null) {
      throw new IllegalArgumentException("valueFormatter is mandatory");
    }

    this.factory = factory;
    this.pageContent = pageContent;
    this.languageCode = languageCode;
    this.defaultLanguageCode = defaultLanguageCode;
    this.valueFormatter = valueFormatter;
  }

  /**
   * Renders an element via the renderer the factory provides for it
   * 
   * @param element
   *          The element which should be rendered
   * @return Returns the created model instance
   */
  public ElementModel render(final IElement element) {
    // Renders one element with the factory's renderer and passes this context along, so nested
    // renderers share one language, formatter and PageContent.
    return factory.getRenderer(element).toModel(element, this);
  }

  /**
   * Indexed by key: a second element with the same key replaces the first. A null element throws
   * NullPointerException.
   */
  public void registerElement(final ElementModel element) {
    pageContent.getElements().put(element.getKey(), element);
  }

  public String getLanguageCode() {
    return languageCode;
  }

  public String getDefaultLanguageCode() {
    return this.defaultLanguageCode;
  }
  
  public IValueFormatter getValueFormatter() {
    return this.valueFormatter;
  }
}
