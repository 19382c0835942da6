package com.ixmevia.web.util;

import com.ixmevia.interactions.portal.IActionResult;

/**
 * Singleton {@link IActionResult} implementation with no payload, 
 * i.e. methods returning {@code IActionResult} to signal success
 * do not have to return {@code null} but can use this instead.
 *
 */
public final class VoidActionResult implements IActionResult {
  /** {@link VoidActionResult} instance. */
  public static final VoidActionResult INSTANCE = new VoidActionResult();

  /**
   * Private so INSTANCE stays the only instance and callers may compare by identity.
   */
  private VoidActionResult() {}
}
