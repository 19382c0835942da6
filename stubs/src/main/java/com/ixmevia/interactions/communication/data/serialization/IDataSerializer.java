/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.communication.data.serialization;

/** Converts data to and from one mime type. */
public interface IDataSerializer {
}
