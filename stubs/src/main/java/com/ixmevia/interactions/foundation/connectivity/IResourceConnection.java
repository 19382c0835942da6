/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.connectivity;

/** A connection to resources under a path. */
public interface IResourceConnection extends IConnection {
}
