package com.ixmevia.web.executor;

/**
 * An interface that needs to be implemented to create an executable work unit.
 **/
public interface IWorkUnitExecutor {
  /**
   * Submit a work unit for execution.
   * 
   * @param work The work unit to execute
   **/
  void submit(IWorkUnit work);

  /**
   * Execute the typed work unit.
   * 
   * @param work The work unit to be executed.
   * @param <T> The return type of the work unit.
   * @return The return value after executing the logic in the work unit.
   **/
  <T> T submit(ITypedWorkUnit<T> work);
}
