/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.communication.data.serialization;

public interface IDataSerializerFactory {

    /** The serializer for the mime type, or null. */
    IDataSerializer getSerializer(String mimeType);
}
