/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process;

/**
 * Manages the process engines of the applications (handed to the PortalEngine).
 */
public interface IProcessEngineManager {
}
