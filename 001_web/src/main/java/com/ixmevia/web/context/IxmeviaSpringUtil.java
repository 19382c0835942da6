package com.ixmevia.web.context;

import com.ixmevia.interactions.foundation.utility.SystemProperties;

import java.io.File;

public final class IxmeviaSpringUtil {

  /**
   * Null when no home directory is set; new File(null, path) then resolves the path against the
   * working directory.
   */
  private static File AQUIMAHOMEFOLDER;

  static {
    if (SystemProperties.hasHomeDirectory()) {
      AQUIMAHOMEFOLDER = SystemProperties.getIxmeviaHomeFolder();
    }
    else {
      AQUIMAHOMEFOLDER = null;
    }
  }


  private IxmeviaSpringUtil() {

  }


  public static File getResourceFolder(String resourcePath) {
    return new File(AQUIMAHOMEFOLDER, resourcePath);
  }


  /**
   * Internal method used to check whether an ixmevia resource is present and returns either
   * a classpath or existing file resource.
   */
  public static String checkIxmeviaResource(String location) {

    String loc = location;
    if (loc.startsWith("ixmevia:")) {
      // Eight is the length of the "ixmevia:" prefix; locations without it are returned unchanged.
      String resourcePath = loc.substring(8);

      if (AQUIMAHOMEFOLDER == null) {
        // Not set, so return classpath value
        return "classpath:" + resourcePath;
      }

      File file = getResourceFolder(resourcePath);

      if (file.isFile()) {
        // Resolve the ixmevia: path to a file: path
        loc = "file:" + file.getAbsolutePath();
      }
      else if (file.isDirectory()) {
        // Resolve the ixmevia: path to a file: path
        loc = "file:" + file.getAbsolutePath() + "/";
      }
      else {
        loc = "classpath:" + resourcePath;
      }

    }

    return loc;
  }

}
