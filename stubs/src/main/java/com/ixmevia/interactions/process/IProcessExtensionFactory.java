/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process;

import com.ixmevia.interactions.process.exception.UnknownAuthorizationAlgorithmException;
import com.ixmevia.interactions.process.exception.UnknownPriorityAlgorithmException;
import com.ixmevia.interactions.process.exception.UnknownRoutingAlgorithmException;

/**
 * Supplies the process algorithms by name; an implementation may answer null for a name it
 * does not know.
 */
public interface IProcessExtensionFactory {

    IAuthorizationAlgorithm getAuthorizationAlgorithm(String name) throws UnknownAuthorizationAlgorithmException;

    IRoutingAlgorithm getRoutingAlgorithm(String name) throws UnknownRoutingAlgorithmException;

    IPriorityAlgorithm getPriorityAlgorithm(String name) throws UnknownPriorityAlgorithmException;
}
