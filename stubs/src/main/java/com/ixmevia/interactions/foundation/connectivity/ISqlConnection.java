/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.connectivity;

/** A connection to a SQL database. */
public interface ISqlConnection extends IConnection {
}
