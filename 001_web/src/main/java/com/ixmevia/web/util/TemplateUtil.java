package com.ixmevia.web.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Utility class to read contents of template (file , resource etc) into String
 * 
 */
public final class TemplateUtil {
  
  private TemplateUtil() {}

  /**
   * Reading the template with variables replaced with their values
   * 
   * @param templateIs
   *          Input template stream that needs to be parsed; it is closed afterwards.
   * @param input
   *          String values need to be replaced in template provided as key
   *          value pairs
   * @return String representation of the template where all variables have been
   *         replaced with their values
   * @throws IOException
   */
  public static String readAndCloseTemplate(final InputStream templateIs,
      final HashMap<String, String> input) throws IOException {
    String template = getTemplate(templateIs);
    
    // Replacement order follows HashMap iteration, so a value that itself contains another ${key}
    // may or may not be expanded.
    for (Map.Entry<String, String> entry : input.entrySet()) {
      template = setValue(entry.getKey(), entry.getValue(), template);
    }
    
    return template;
  }

  private static String setValue (final String key, final String value, final String template) {
    // Placeholders take the form ${key}; every occurrence is replaced, and a key missing from the
    // map leaves its placeholder in the text.
    return template.replace("${" + key + "}", value);
  }

  private static String getTemplate(final InputStream templateIs) throws IOException {
    // Uses the platform default charset, so the same template can read differently on other
    // machines.
    final InputStreamReader isr = new InputStreamReader(templateIs);
    final char buf[] = new char[10240];

    final StringBuilder sb = new StringBuilder();
    
    try {
      int count = 0;
      // A read of 0 chars also ends the loop; InputStreamReader returns -1 at end of stream.
      while ((count = isr.read(buf)) > 0) {
        sb.append(buf, 0, count);
      }

    } finally {
      // Closing the reader also closes the caller's stream, as the method name promises, even when
      // reading fails.
      isr.close();
    }

    return sb.toString();
  }
}
