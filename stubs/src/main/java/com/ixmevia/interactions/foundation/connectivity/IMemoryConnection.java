/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.connectivity;

/** A connection to an in-memory store. */
public interface IMemoryConnection extends IConnection {
}
