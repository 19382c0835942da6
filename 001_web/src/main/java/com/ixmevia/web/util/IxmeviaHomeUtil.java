package com.ixmevia.web.util;

import com.ixmevia.interactions.foundation.utility.SystemProperties;

/**
 * Utility class for working with the ixmevia home directory.
 */
public final class IxmeviaHomeUtil {

  private IxmeviaHomeUtil() {
  }

  /**
   * Replaces the prefix <code>ixmevia:</code> in a file uri by the ixmevia home directory (if one is set).<br>
   * If no ixmevia home directory is set, then the <code>ixmevia:</code> prefix will be replaced by an empty String.
   *
   * @param file file to on which the prefix should be replaced
   * @return file with replaced prefix
   */
  public static String replaceIxmeviaPrefixByHomeFolder(final String file) {
    // A null file throws NullPointerException here.
    String f = file;

    // Only a leading prefix triggers replacement, yet String.replace then replaces every
    // occurrence of it, e.g. "ixmevia:a/ixmevia:b" becomes "/home/a//home/b/b" style paths with the
    // home folder inserted twice.
    if (f.startsWith("ixmevia:")) {

      if (SystemProperties.hasHomeDirectory()) {
        // remove the prefix and replace it with the basePath
        f = f.replace("ixmevia:", SystemProperties.getIxmeviaHomeFolder().getAbsolutePath() + "/");
      } else {
        // there is no home directory - just remove the prefix
        f = f.replace("ixmevia:", "");
      }
    }
    return f;
  }

}
