package com.ixmevia.web.executor;

/**
 * A typed work unit.
 **/
public interface ITypedWorkUnit<T> {
  /**
   * Execute the work that needs to be done.
   **/
  T execute();
}
