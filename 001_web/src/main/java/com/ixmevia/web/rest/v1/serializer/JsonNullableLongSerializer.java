/*
 * Writes a NullableLong as a JSON number when it holds a value, and as JSON null when the
 * reference is null or empty, so the wrapper itself never shows up as an object.
 */
package com.ixmevia.web.rest.v1.serializer;

import com.ixmevia.web.rest.v1.resource.NullableLong;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public class JsonNullableLongSerializer extends JsonSerializer<NullableLong> {

    @Override
    public void serialize(NullableLong value, JsonGenerator gen, SerializerProvider serializers) throws IOException,
            JsonProcessingException {
        if (value == null || !value.hasValue()) {
            gen.writeNull();
        } else {
            gen.writeNumber(value.getValue());
        }
    }

}
