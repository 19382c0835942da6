/*
 * Application exception for a session id that cannot be resolved; it keeps the id for callers,
 * while the message shown to users leaves it out.
 */
package com.ixmevia.web.api.exception;

import com.ixmevia.interactions.foundation.exception.AppException;

public class UnknownSessionException extends AppException {

  private static final long serialVersionUID = 1L;

  private final String sessionId;

  public UnknownSessionException(final String sessionId) {
    // The format string has no placeholders, so the message is the same for every sessionId.
    super(String.format("Your session expired."));
    this.sessionId = sessionId;
  }

  public String getSessionId() {
    return sessionId;
  }
}
