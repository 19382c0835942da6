/*
 * Kind of change one element undergoes between two page contents.
 */
package com.ixmevia.web.api.model.page;

public enum ChangeType {
  add, update, delete
}
