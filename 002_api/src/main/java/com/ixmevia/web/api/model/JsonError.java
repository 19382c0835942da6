/*
 * Error payload for serialization that pairs an ErrorType with a derived title, a message and a
 * stack trace text. The title is fixed at construction from the type through getTitleOfType, so it
 * always matches errorType.
 */
package com.ixmevia.web.api.model;

public class JsonError {

  public static final String FLOW_ENDED = "Flow has ended";
  public static final String EXCEPTION = "Exception";
  public static final String NOT_FOUND = "Not found";
  public static final String UNKNOWN_SESSION = "Unknown session";

  private final ErrorType errorType;
  private final String title;
  private final String message;
  private final String stacktrace;

  public JsonError(final ErrorType type, final String message, final String stacktrace) {
    this.errorType = type;
    this.title = getTitleOfType(type);
    this.message = message;
    this.stacktrace = stacktrace;
  }

  /**
   * EXCEPTION and any type not listed fall to the default branch; a null type makes the switch
   * throw NullPointerException.
   */
  private String getTitleOfType(final ErrorType errorType) {
    switch (errorType) {
      case FLOW_ENDED:
        return FLOW_ENDED;
      case NOT_FOUND:
        return NOT_FOUND;
      case UNKNOWN_SESSION:
        return UNKNOWN_SESSION;
      default:
        return EXCEPTION;
    }
  }

  public ErrorType getErrorType() {
    return errorType;
  }

  public String getTitle() {
    return title;
  }

  public String getMessage() {
    return message;
  }

  public String getStacktrace() {
    return stacktrace;
  }
}
