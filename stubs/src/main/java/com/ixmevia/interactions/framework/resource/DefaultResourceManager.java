/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.framework.resource;

import com.ixmevia.interactions.foundation.io.IResource;
import com.ixmevia.interactions.foundation.io.IResourceManager;
import com.ixmevia.interactions.foundation.utility.SystemProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Resolves "ixmevia:&lt;path&gt;" to the file &lt;path&gt; in the ixmevia home folder when it
 * exists there, else to the classpath resource &lt;path&gt;. Any other path is a classpath
 * resource. Nothing is read until asInputStream() is called; a missing resource then gives a
 * FileNotFoundException.
 */
public class DefaultResourceManager implements IResourceManager {

    private static final String PREFIX = "ixmevia:";

    public IResource getResource(String path) {
        if (path == null) {
            throw new IllegalArgumentException("path is mandatory");
        }
        if (path.startsWith(PREFIX)) {
            String relative = path.substring(PREFIX.length());
            if (SystemProperties.hasHomeDirectory()) {
                File file = new File(SystemProperties.getIxmeviaHomeFolder(), relative);
                if (file.isFile()) {
                    return new FileResource(file);
                }
            }
            return new ClasspathResource(relative);
        }
        return new ClasspathResource(path);
    }

    private static final class FileResource implements IResource {

        private final File file;

        FileResource(File file) {
            this.file = file;
        }

        public InputStream asInputStream() throws IOException {
            return new FileInputStream(file);
        }

        @Override
        public String toString() {
            return file.getAbsolutePath();
        }
    }

    private static final class ClasspathResource implements IResource {

        private final String path;

        ClasspathResource(String path) {
            this.path = path.startsWith("/") ? path.substring(1) : path;
        }

        public InputStream asInputStream() throws IOException {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) {
                loader = DefaultResourceManager.class.getClassLoader();
            }
            InputStream stream = loader.getResourceAsStream(path);
            if (stream == null) {
                throw new FileNotFoundException("Resource not found on the classpath: " + path);
            }
            return stream;
        }

        @Override
        public String toString() {
            return "classpath:" + path;
        }
    }
}
