package com.ixmevia.web.executor;

/**
 * A work unit.
 **/
public interface IWorkUnit {
  /**
   * Execute the work that needs to be done.
   **/
  void execute();
}
