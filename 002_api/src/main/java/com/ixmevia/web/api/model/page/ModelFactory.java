package com.ixmevia.web.api.model.page;

import com.ixmevia.interactions.composer.IPage;
import com.ixmevia.interactions.foundation.IValueFormatter;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.web.api.model.page.renderer.IApiRendererFactory;

/**
 * Can be used to create a model which can be serialized to JSON from a
 * {@link IPage} instance.
 */
public class ModelFactory {

  private final IApiRendererFactory rendererFactory;

  public ModelFactory(IApiRendererFactory rendererFactory) {
    if (rendererFactory == null) {
      throw new IllegalArgumentException("rendererFactory is mandatory");
    }

    this.rendererFactory = rendererFactory;
  }

  /**
   * Converts a {@link IPage} to a model
   * 
   * @param page
   *          The page, which should be converted
   * @param defaultLanguageCode
   *          The default language code (used if the language is not specified
   *          for a given text)
   * @param languageCode
   *          The language for text (re)solution
   * @param valueFormatter
   *          The formatter used for values
   * @return Returns the converted model
   */
  public PageContent convert(final IPage page, final String defaultLanguageCode, final String languageCode,
      IValueFormatter valueFormatter) {

    if (page == null) {
      throw new IllegalArgumentException("page is mandatory");
    }

    if (StringUtil.isEmpty(defaultLanguageCode)) {
      throw new IllegalArgumentException("default language code is mandatory");
    }

    if (StringUtil.isEmpty(languageCode)) {
      throw new IllegalArgumentException("languagecode is mandatory");
    }

    if (valueFormatter == null) {
      throw new IllegalArgumentException("valueFormatter is mandatory");
    }

    final PageContent result = new PageContent();
    final RendererContext rendererContext =
        new RendererContext(rendererFactory, result, languageCode, defaultLanguageCode, valueFormatter);
    // Only the page's own model is registered here. Child renderers are expected to register their
    // own elements through the context, which is shared.
    rendererContext.registerElement(rendererContext.render(page));

    return result;
  }
}
