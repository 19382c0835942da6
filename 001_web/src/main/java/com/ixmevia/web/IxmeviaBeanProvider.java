package com.ixmevia.web;

/**
 * Provider of services for the Blueriq content provider components.
 */
public interface IxmeviaBeanProvider {

  /**
   * Gets the Blueriq engine.
   * @return The Blueriq Engine.
   */
  IIxmeviaEngineFacade getIxmeviaEngineFacade();

}
