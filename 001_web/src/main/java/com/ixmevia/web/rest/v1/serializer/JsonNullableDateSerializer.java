/*
 * Writes a NullableDate as JSON null when the reference is null or holds no value, and otherwise
 * hands the wrapped Date to JsonDateSerializer so these dates share that serializer's format.
 */
package com.ixmevia.web.rest.v1.serializer;

import com.ixmevia.web.rest.v1.resource.NullableDate;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public class JsonNullableDateSerializer extends JsonSerializer<NullableDate> {

    @Override
    public void serialize(NullableDate date, JsonGenerator gen, SerializerProvider serializers) throws IOException,
            JsonProcessingException {
        if (date == null || !date.hasValue()) {
            gen.writeNull();
        } else {
            new JsonDateSerializer().serialize(date.getValue(), gen, serializers);
        }
    }
}
