/*
 * Unchecked exception that signals a flow has ended; it carries no other state.
 */
package com.ixmevia.web.api.exception;

public class FlowEndedException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public FlowEndedException() {
    super("Flow ended");
  }
}
