/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.ds;

/**
 * A rule given to an application configuration (DefaultApplicationConfiguration.setRules).
 */
public class RuleDefinition {
}
