/*
 * Spring XML document reader that rewrites the resource attribute of an import element before the
 * default import handling runs. After system property placeholders are resolved, a location
 * starting with "ixmevia:" is mapped onto the ixmevia home folder: if that path exists, the
 * attribute becomes a file: URL of its canonical path, otherwise a classpath: URL of the remaining
 * path. For example, "ixmevia:conf/app.xml" with no such file becomes "classpath:conf/app.xml".
 * Other locations are left on the element as they were.
 */
package com.ixmevia.web.context;

import com.ixmevia.interactions.foundation.exception.InvalidStateException;

import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.xml.DefaultBeanDefinitionDocumentReader;
import org.springframework.util.StringUtils;
import org.springframework.util.SystemPropertyUtils;
import org.w3c.dom.Element;

public class IxmeviaBeanDefinitionDocumentReader extends DefaultBeanDefinitionDocumentReader {

  private static final Logger LOG = LoggerFactory.getLogger(IxmeviaBeanDefinitionDocumentReader.class);


  @Override
  protected void importBeanDefinitionResource(Element ele) {
    String location = ele.getAttribute(RESOURCE_ATTRIBUTE);
    if (!StringUtils.hasText(location)) {
      // The return keeps the default handling from running on an empty location.
      getReaderContext().error("Resource location must not be empty", ele);

      return;
    }

    // Resolve system properties: e.g. "${user.dir}"
    location = SystemPropertyUtils.resolvePlaceholders(location);

    // An "ixmevia:" location is rewritten to a concrete file: or classpath: URL before Spring
    // resolves the import.
    if (location.startsWith("ixmevia:")) {
      // Eight is the length of the "ixmevia:" prefix.
      String resourcePath = location.substring(8);
      // When no home folder is set, the path is resolved relative to the working directory.
      File file = IxmeviaSpringUtil.getResourceFolder(resourcePath);

      if (file.exists()) {
        LOG.info("Loading ixmevia definition from: " + file.toString());

        try {
          // The canonical form resolves "..", "." and symbolic links, so Spring gets an absolute
          // file path.
          File canonicalFile = file.getCanonicalFile();
          ele.setAttribute(RESOURCE_ATTRIBUTE, "file:" + canonicalFile.toString());
        }
        catch (IOException e) {
          throw new InvalidStateException("File does not exist: " + file);
        }
      }
      else {
        LOG.info("Loading ixmevia definition from classpath: " + resourcePath);
        ele.setAttribute(RESOURCE_ATTRIBUTE, "classpath:" + resourcePath);
      }

    }

    // The parent reads the attribute from the element again, so the rewrite above must happen
    // before this call.
    super.importBeanDefinitionResource(ele);
  }
}
