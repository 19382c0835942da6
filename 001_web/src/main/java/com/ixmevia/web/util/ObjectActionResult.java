package com.ixmevia.web.util;

import com.ixmevia.interactions.portal.IActionResult;

/**
 * Wraps an arbitrary object into an {@link IActionResult}.
 * @param <T> Type of the object to wrap.
 */
public final class ObjectActionResult<T> implements IActionResult {
  private final T object;
  
  /**
   * Creates a new instance from the given object.
   * @param object {@link T} object to wrap
   * @param <T> Type of the object to wrap.
   * @return New action result, never null.
   */
  public static <T> ObjectActionResult<T> fromObject(final T object) {
    return new ObjectActionResult<T>(object);
  }  
      
  /**
   * Extract an object from an {@link IActionResult}, applying the correct cast.
   * @param actionResult Action result wrapping the object to extract.
   * @param <T> Type of the object to extract.
   * @return Wrapped object of given type.
   */
  public static <T> T getObject(final IActionResult actionResult) {
    // The cast is unchecked: a result of another IActionResult type throws ClassCastException
    // here, while a wrong T only fails later where the value is used.
    return ((ObjectActionResult<T>) actionResult).getObject();
  }
  
  /**
   * Private so instances are only created through fromObject; a null object is allowed and
   * returned as null.
   */
  private ObjectActionResult(final T object) {
    this.object = object;
  }

  /**
   * @return the {@link T} object.
   */
  public T getObject() {
    return object;
  }
}
