/*
 * Categories of API error; JsonError maps each one to a display title.
 */
package com.ixmevia.web.api.model;

public enum ErrorType {

  FLOW_ENDED,
  EXCEPTION,
  NOT_FOUND,
  UNKNOWN_SESSION;


}
