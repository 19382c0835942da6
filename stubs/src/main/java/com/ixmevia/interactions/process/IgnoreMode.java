/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process;

/**
 * Which part of a stored application id is ignored when a process case is matched to an
 * application. Configured by constant name (e.g. processengine.appid_ignore=VERSION).
 */
public enum IgnoreMode {
    NONE,
    VERSION,
    PROJECT,
    ALL
}
