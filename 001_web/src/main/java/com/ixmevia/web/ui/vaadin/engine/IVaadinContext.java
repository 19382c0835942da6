package com.ixmevia.web.ui.vaadin.engine;

import com.ixmevia.interactions.foundation.DataType;
import com.ixmevia.interactions.foundation.text.ILanguage;
import com.ixmevia.interactions.framework.renderer.IRuntimeKeyPrinter;
import com.ixmevia.interactions.project.IValueFormatDefinition;
import com.ixmevia.web.UrlBuilder;
import com.ixmevia.web.config.PluginManager;
import com.vaadin.ui.Window;

import javax.servlet.http.Cookie;

/**
 * Some runtime context information.
 */
public interface IVaadinContext {

  /**
   * @return current {@link ILanguage} instance
   */
  ILanguage getCurrentLanguage();

  /**
   * @return current session id
   */
  String getSessionId();

  /**
   * @return current Vaadin main {@link Window} instance
   */
  Window getMainWindow();

  /**
   * Returns a {@link IValueFormatDefinition} instance for the specified {@link DataType}
   *
   * @param dataType data type to return default value format definition for
   * @return {@link IValueFormatDefinition} instance
   */
  IValueFormatDefinition getValueFormatDefinition(final DataType dataType);

  /**
   * @return current {@link IRuntimeKeyPrinter} instance
   */
  IRuntimeKeyPrinter getRuntimeKeyPrinter();

  /**
   * Retrieve a specific {@link Cookie} instance by cookie name.
   *
   * @param cookieName cookie name
   * @return retrieved {@link Cookie} instance
   */
  Cookie getCookie(final String cookieName);

  /**
   * Adds a cookie to the current response, the counterpart of getCookie.
   */
  void addCookie(final Cookie cookie);

  /**
   * Returns the URL builder for the current request context.
   */
  UrlBuilder getUrlBuilder();

  /**
   * Returns the plugin manager available to controllers.
   */
  PluginManager getPluginManager();
}
