package com.ixmevia.web.context;

import com.ixmevia.interactions.foundation.exception.InvalidStateException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.core.io.Resource;

/**
 * A <code>Resource</code> implementation representing a collection of resources as opposed to a single
 * resource.
 * <p>
 * The <code>CollectionResource</code> has a name, relative to a certain path whereas all underlying resources
 * are supposed to live under the path.
 * <p>
 * Beware: <code>contentLength()</code> and <code>exists()</code> cannot be meaningfully supported for the
 * collection resource as a whole and return fixed values; most other methods are delegated to the first
 * member resource of the collection!
 *
 */
public class CollectionResource implements Resource {
  private final String path;
  private List<Resource> resources;


  /**
   * Constructs a <code>CollectionResource</code> object with the given path, containing the given resources.
   * 
   * @param path      the path to the <code>CollectionResource</code> object
   * @param resources the resources contained in the collection; may be <code>null</code> 
   */
  public CollectionResource(String path, Resource[] resources) {
    // Null and empty arrays both give an empty, growable list.
    if (resources == null || resources.length == 0) {
      this.resources = new ArrayList<Resource>();
    } else {
      this.resources = new ArrayList<Resource>(Arrays.asList(resources));
    }
    this.path = path;
  }


  /**
   * Adds an additional <code>Resource</code> to the collection.
   *  
   * @param resource the <code>Resource</code> object to be added
   */
  public void addResource(Resource resource) {
    this.resources.add(resource);
  }


  /**
   * Returns the number of resources in this collection.
   * 
   * @return the number of resources in this collection
   */
  private int size() {
    return this.resources.size();
  }


  /**
   * @see org.springframework.core.io.Resource#getFile()
   */
  public File getFile() throws IOException {
    return getMainResource().getFile();
  }


  /**
   * @see org.springframework.core.io.Resource#createRelative(java.lang.String)
   */
  public Resource createRelative(String relativePath) throws IOException {
    IOException ex = null;
    // The new path is plain concatenation, so a separator must be part of one side.
    CollectionResource collectionResource = new CollectionResource(this.path + relativePath, null);

    for (Resource resource : this.resources) {
      try {
        collectionResource.addResource(resource.createRelative(relativePath));
      }
      catch (IOException e) {
        ex = e;
      }
    }

    // Only when every member failed is the last failure thrown; on an empty collection ex is null
    // and throw raises a NullPointerException.
    if (collectionResource.size() == 0) {
      throw ex;
    }

    return collectionResource;
  }


  /**
   * This default implementation always returns <code>-1</code>.
   * 
   * Not the length of the resource, but the resource <code>LOCATION</code> is what counts.
   * 
   * @see org.springframework.core.io.Resource#contentLength()
   */
  public long contentLength() throws IOException {
    return -1L;
  }


  /**
   * This default implementation always returns <code>true</code>.
   * 
   * Not the existence of the resource, but the <code>LOCATION</code> is what counts.
   *
   * @see org.springframework.core.io.Resource#exists()
   */
  public boolean exists() {
    return true;
  }


  /**
   * Always returns <code>false</code>.
   * 
   * @see org.springframework.core.io.Resource#isOpen()
   */
  public boolean isOpen() {
    return false;
  }


  /**
   * Returns whether the first resource in the collection is readable;
   * <code>false</code> if the collection is empty.
   * 
   * @see org.springframework.core.io.Resource#isReadable()
   */
  public boolean isReadable() {
    if (this.resources.size() == 0) {
      return false;
    }

    return this.resources.get(0).isReadable();
  }


  /**
   * Returns the last modified timestamp of the first resource in the collection.
   * 
   * @see org.springframework.core.io.Resource#lastModified()
   */
  public long lastModified() throws IOException {
    return getMainResource().lastModified();
  }


  /**
   * Returns the URL of the first resource in the collection.
   * 
   * @see org.springframework.core.io.Resource#getURL()
   */
  public URL getURL() throws IOException {
    return getMainResource().getURL();
  }


  /**
   * Returns the URI of the first resource in the collection.
   * 
   * @see org.springframework.core.io.Resource#getURI()
   */
  public URI getURI() throws IOException {
    return getMainResource().getURI();
  }


  /**
   * Returns the filename of the first resource in the collection.
   * 
   * @see org.springframework.core.io.Resource#getFilename()
   */
  public String getFilename() {
    return getMainResource().getFilename();
  }


  /**
   * Returns the <code>getDescription()</code> of the first collection member.
   * 
   * @see org.springframework.core.io.Resource#getDescription()
   */
  public String getDescription() {
    return getMainResource().getDescription();
  }


  /**
   * Returns the <code>InputStream</code> of the first collection member.
   * 
   * @see org.springframework.core.io.Resource#getInputStream()
   */
  public InputStream getInputStream() throws IOException {
    return getMainResource().getInputStream();
  }


  /**
   * Returns a string representation of this object.
   * 
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return getDescription();
  }


  /**
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object other) {
    if (!(other instanceof Resource)) {
      return false;
    }
    try {
      // Equality compares the first member's file, so any resource with that file counts as equal;
      // a resource without a file is never equal.
      return getFile().equals(((Resource) other).getFile());
    }
    catch (IOException e) {
      return false;
    }
  }


  /**
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {
    try {
      // Consistent with equals while the first member has a file; otherwise identity hash is used.
      return getFile().hashCode();
    }
    catch (IOException e) {
      return super.hashCode();
    }
  }


  private Resource getMainResource() {
    // Every delegating method except isReadable fails here on an empty collection.
    if (this.resources.size() == 0) {
      throw new InvalidStateException("CollectionResource must have stored Resources");
    }

    return this.resources.get(0);
  }
}
