/*
 * Spring web application context that, on each refresh, loads jar plugins from the lib folder of
 * the ixmevia home through its own URL class loader. That loader is made the thread's context
 * class loader while this context and its registered child contexts refresh. createClassLoader
 * fingerprints every jar by name, size and modification time, hashes the joined fingerprints into
 * pluginHashKey, and keeps the current loader when the hash is unchanged. Jars are loaded from a
 * copy in the temp directory, stored in one folder per hash. If jars were only added, their URLs
 * are appended to the existing loader; any changed or removed jar leads to a fresh loader.
 */
package com.ixmevia.web.context;

import com.ixmevia.interactions.foundation.exception.SysException;
import com.ixmevia.interactions.foundation.logging.LogFactory;
import com.ixmevia.interactions.foundation.logging.java.Slf4jFactory;
import com.ixmevia.interactions.foundation.utility.SystemProperties;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.attribute.UserPrincipal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.core.io.Resource;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * This subclass inserts all class paths to the jar files in the "lib" folder of the ixmevia.home property.
 * <p>
 * This mechanism allows for loading plugins in a running environment. When no ixmevia.home (lib folder) path could
 * be determined, just the parent classpath is used for loading classes.
 */
public class IxmeviaXmlWebApplicationContext extends XmlWebApplicationContext {

  /**
   * PluginsClassLoader is a ClassLoader with a toString method.
   *
   */
  public static class PluginsClassLoader extends URLClassLoader {
    /**
     * Key of the plugin set this loader serves; updated in place when jars are only appended.
     */
    private String hashKey;


    public PluginsClassLoader(URL[] urls, ClassLoader parent, String hashKey) {
      super(urls, parent);
      this.hashKey = hashKey;
    }


    @Override
    public String toString() {
      return "PluginsClassLoader[" + hashKey + "]";
    }


    public String getHashKey() {
      return hashKey;
    }


    /**
     * Public wrapper around the protected addURL so the context can append newly added jars
     * without replacing the loader.
     */
    public void add(final URL url) {
      super.addURL(url);
    }


    public void setHashKey(String hashKey) {
      this.hashKey = hashKey;
    }
  }

  private static final Logger LOG = LoggerFactory.getLogger(IxmeviaXmlWebApplicationContext.class);

  /**
   * Stays null until the first createClassLoader call, which refresh makes before anything else.
   */
  private ClassLoader classLoader;
  /**
   * "0" stands for no plugin set loaded; createClassLoader compares the newly computed hash
   * against this value to detect changes.
   */
  private String pluginHashKey = "0";

  public String getPluginHashKey() {
    return pluginHashKey;
  }

  @Override
  public Resource getResource(String location) {
    return super.getResource(IxmeviaSpringUtil.checkIxmeviaResource(location));
  }

  /**
   * Fingerprint per jar file name from the previous createClassLoader run; keys are bare file
   * names, even though jars are listed from subfolders too.
   */
  private Map<String, String> currentJarCharacteristicsByFileName = new HashMap<String, String>();

  @Override
  public void refresh() throws BeansException, IllegalStateException {
    LOG.info("Refreshing the configuration");
    // Logging and the class loader are set up before super.refresh so that bean classes resolve
    // through the plugin loader.
    configureLogger();
    createClassLoader();

    ClassLoader original = Thread.currentThread().getContextClassLoader();
    // When the plugin loader is already the context class loader, original is set to null so the
    // restore step below is skipped.
    if (original != getClassLoader()) {
      Thread.currentThread().setContextClassLoader(classLoader);
    } else {
      original = null;
    }

    super.refresh();
    // Child contexts refresh while the plugin loader is still the context class loader.
    for (ParentClassLoaderWebXmlApplicationContext context : refreshAlso) {
      context.refresh();
    }

    if (original != null) {
      Thread.currentThread().setContextClassLoader(original);
    }

    LOG.info("Refresh done");
  }

  protected void createClassLoader() {
    ClassLoader currentClassLoader = Thread.currentThread().getContextClassLoader();
    // Unwrapping an earlier plugin loader makes a new one a child of the base loader rather than
    // of the previous plugin loader.
    if (currentClassLoader instanceof PluginsClassLoader) {
      currentClassLoader = currentClassLoader.getParent();
    }

    String pluginHashKeyResult = "0";
    File libFolder = new File(SystemProperties.getIxmeviaHomeFolder(), "lib");
    // Without a home directory or a lib folder, the base loader is used directly and the key goes
    // back to "0".
    if (!SystemProperties.hasHomeDirectory() || !libFolder.isDirectory()) {
      classLoader = currentClassLoader;
      pluginHashKey = pluginHashKeyResult;
      return;
    }

    LOG.info("Using ixmevia.home location {}", SystemProperties.getIxmeviaHomeFolder().getAbsolutePath());

    // Null while no difference is seen, TRUE after a new jar name, FALSE after a changed, missing
    // or reduced set of jars; FALSE is never turned back to TRUE.
    Boolean pluginsAreOnlyAdded = null;
    Map<String, String> newPluginCharacteristics = new HashMap<String, String>();
    Collection<File> currentJars = FileUtils.listFiles(libFolder, new String[] {
            "jar"
    }, true);

    if (currentJars.size() < currentJarCharacteristicsByFileName.size()) {
      pluginsAreOnlyAdded = Boolean.FALSE;
    }

    List<String> newJars = new ArrayList<String>();
    StringBuilder pluginCharacteristics = new StringBuilder();
    for (File file : currentJars) {
      // For example, a.jar of 1200 bytes with modification time 5000 gives the fingerprint
      // "a.jar12005000".
      String characteristics = file.getName() + file.length() + file.lastModified();
      if (currentJarCharacteristicsByFileName.containsKey(file.getName())) {
        if (!currentJarCharacteristicsByFileName.get(file.getName()).equals(characteristics)) {
          pluginsAreOnlyAdded = Boolean.FALSE;
        }
      } else {
        newJars.add(file.getName());
        if (pluginsAreOnlyAdded == null) {
          pluginsAreOnlyAdded = Boolean.TRUE;
        }
      }

      newPluginCharacteristics.put(file.getName(), characteristics);
      pluginCharacteristics.append(characteristics);
    }

    // Catches removals that the size check misses, such as one jar removed while another was
    // added.
    for (String fileName : currentJarCharacteristicsByFileName.keySet()) {
      if (!newPluginCharacteristics.containsKey(fileName)) {
        pluginsAreOnlyAdded = Boolean.FALSE;
        break;
      }
    }

    // Stored before the hash check so the next refresh compares against this listing even when
    // nothing changed.
    currentJarCharacteristicsByFileName = newPluginCharacteristics;

    if (pluginCharacteristics.length() > 0) {
      pluginHashKeyResult = Integer.toHexString(pluginCharacteristics.toString().hashCode());
      if (pluginHashKeyResult.equals(pluginHashKey)) {
        LOG.info("Plugins are not changed");
        // With unchanged plugins, the current loader and key are kept.
        return;
      }

      pluginHashKey = pluginHashKeyResult;

      // The loader points at the copied jars; if copying fails, the lib folder itself is returned
      // and used.
      File shadowFolder = shadowCopyJars(pluginHashKeyResult, libFolder);
      Collection<File> jarFiles = FileUtils.listFiles(shadowFolder, new String[] { "jar" }, true);

      // Appending needs an existing plugin loader and only new jar names; any other case builds a
      // new loader.
      if (classLoader instanceof PluginsClassLoader && Boolean.TRUE.equals(pluginsAreOnlyAdded)) {
        updateCurrentClassLoader(newJars, jarFiles, pluginHashKeyResult);
      } else {
        createNewClassLoader(currentClassLoader, pluginHashKeyResult, jarFiles);
      }
    } else {
      // An empty lib folder yields a plugin loader without URLs, placed over the base loader.
      createEmptyClassLoader(currentClassLoader, pluginHashKeyResult);
    }
  }


  private void createEmptyClassLoader(ClassLoader result, String pluginHashKeyResult) {
    if (classLoader instanceof PluginsClassLoader) {
      // An existing plugin loader without URLs is kept as it is.
      if (((PluginsClassLoader) classLoader).getURLs().length == 0) {
        return;
      }
    }
    LOG.debug("Created empty plugins classloader");
    classLoader = new PluginsClassLoader(new URL[0], result, pluginHashKeyResult);
    pluginHashKey = pluginHashKeyResult;
  }


  private void createNewClassLoader(ClassLoader currentClassLoader, String pluginHashKeyResult,
          Collection<File> jarFiles) {
    LOG.debug("Creating new classloader for lib folder");
    List<URL> urls = new ArrayList<URL>();
    for (File file : jarFiles) {
      try {
        // A jar: URL ending in "!/" addresses the root of the archive, for example
        // "jar:file:/tmp/x/a.jar!/".
        urls.add(new URL("jar:" + file.toURI().toURL() + "!/"));
      }
      catch (MalformedURLException e) {
        throw new SysException(e);
      }
    }

    classLoader = new PluginsClassLoader(urls.toArray(new URL[urls.size()]), currentClassLoader, pluginHashKeyResult);

    if (LOG.isInfoEnabled()) {
      LOG.info("Loaded extra classes from ixmevia.home/lib: " + urls);
    }
  }


  /**
   * newJars holds bare names, so only copied files with those names are appended; jars already in
   * the loader are skipped.
   */
  private void updateCurrentClassLoader(List<String> newJars, Collection<File> jarFiles, String pluginHashKeyResult) {
    PluginsClassLoader pluginsClassLoader = (PluginsClassLoader) classLoader;
    pluginsClassLoader.setHashKey(pluginHashKeyResult);

    List<URL> urls = new ArrayList<URL>();
    for (File file : jarFiles) {
      if (newJars.contains(file.getName())) {
        try {
          URL url = new URL("jar:" + file.toURI().toURL() + "!/");
          urls.add(url);
          pluginsClassLoader.add(url);
        } catch (MalformedURLException e) {
          throw new SysException(e);
        }
      }
    }

    LOG.info("There are only jar files added (not changed or removed).");
    if (LOG.isInfoEnabled()) {
      LOG.info("Loaded new classes from ixmevia.home/lib: " + urls);
    }
  }


  protected File shadowCopyJars(String pluginHashKeyResult, File libFolder) {
    File tempDir = new File(System.getProperty("java.io.tmpdir"));
    try {
      if (!tempDir.isDirectory()) {
        // no temp directory, nothing can be done here
        return libFolder;
      }

      File shadowcopyDir = new File(tempDir, "ixmevia-plugin-shadowcopies");
      // All copies share one folder under temp, so its owner is checked against the current user
      // before any jar from it is loaded.
      if (!shadowcopyDir.isDirectory() && !shadowcopyDir.mkdir()) {
        throw new SysException(String.format("Could not create directory %s", shadowcopyDir));
      }
      UserPrincipal self = shadowcopyDir.toPath().getFileSystem().getUserPrincipalLookupService()
              .lookupPrincipalByName(System.getProperty("user.name"));
      // NOFOLLOW_LINKS makes this compare the owner of a link itself rather than its target.
      if (!self.equals(Files.getOwner(shadowcopyDir.toPath(), LinkOption.NOFOLLOW_LINKS))) {
        throw new SysException(String.format("Directory %s is not owned by the current user", shadowcopyDir));
      }

      File hashFolder = new File(shadowcopyDir, pluginHashKeyResult);
      LOG.debug("Using directory {} as a shadow copy of the lib directory", hashFolder);

      // A folder for this hash left by an earlier run is reused when its files match lib by name
      // and size; otherwise it is deleted, and copyDirectory creates it again.
      if (hashFolder.isDirectory()) {
        LOG.debug("checking if the content of the shadow directory is the same as the lib directory");
        if (!sameJars(libFolder, hashFolder)) {
          LOG.warn("Shadow directory {} had wrong contents, cleaning", hashFolder);

          cleanDirectory(hashFolder);
          copyJars(libFolder, hashFolder);
        } else {
          LOG.debug("Shadow directory was already ready");
        }
      } else {
        LOG.debug("Copying files");

        if (!hashFolder.mkdir()) {
          throw new SysException(String.format("Could not create directory %s", hashFolder));
        }

        copyJars(libFolder, hashFolder);
      }

      return hashFolder;
    }
    catch (Exception e) {
      LOG.warn("Failed to create a shadow copy of plugins, plugins cannot be modified or deleted while the server is running", e);
      return libFolder;
    }
  }


  private void copyJars(File libFolder, File hashFolder) throws IOException {
    FileUtils.copyDirectory(libFolder, hashFolder);
  }


  private void cleanDirectory(File hashFolder) {
    try {
      FileUtils.deleteDirectory(hashFolder);
    }
    catch (Exception e) {
      throw new SysException("Could not delete file hashfolder '" + hashFolder.getName() + "'");
    }
  }


  private boolean sameJars(File libFolder, File shadowFolder) {
    // Compares every file, not only jars, in both trees recursively.
    List<File> libFiles = new ArrayList<File>(FileUtils.listFiles(libFolder, null, true));
    List<File> shadowFiles = new ArrayList<File>(FileUtils.listFiles(shadowFolder, null, true));

    if (libFiles.size() != shadowFiles.size()) {
      return false;
    }

    // Sorting lets the files be paired by position; only names, ignoring case, and sizes are
    // compared, not content or modification times.
    Collections.sort(libFiles);
    Collections.sort(shadowFiles);

    for (int i = 0; i < libFiles.size(); i++) {
      File libFile = libFiles.get(i);
      File shadowFile = shadowFiles.get(i);
      if (!libFile.getName().toLowerCase().equals(shadowFile.getName().toLowerCase())) {
        return false;
      }
      if (libFile.length() != shadowFile.length()) {
        return false;
      }
    }
    return true;
  }

  protected void configureLogger() {
    // The logging setup runs on every refresh, before the class loader is built.
    LogFactory.registerLogFactory(new Slf4jFactory());
    LogBackUtil.configureLogging();
  }

  public ClassLoader getClassLoader() {
    return this.classLoader;
  }

  protected void initBeanDefinitionReader(XmlBeanDefinitionReader beanDefinitionReader) {
    beanDefinitionReader.setDocumentReaderClass(IxmeviaBeanDefinitionDocumentReader.class);
  }

  /**
   * Child contexts are refreshed after this one in registration order, each time this context
   * refreshes.
   */
  private final List<ParentClassLoaderWebXmlApplicationContext> refreshAlso = new ArrayList<ParentClassLoaderWebXmlApplicationContext>();

  public void registerRefreshAlso(ParentClassLoaderWebXmlApplicationContext context) {
    this.refreshAlso.add(context);
  }
}
