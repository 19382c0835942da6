/*
 * Reads the JSON value as a Long through the parser and wraps it in a NullableLong, doing for
 * numbers what the date deserializer does for dates.
 */
package com.ixmevia.web.rest.v1.serializer;

import com.ixmevia.web.rest.v1.resource.NullableLong;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

public class JsonNullableLongDeserializer extends JsonDeserializer<NullableLong> {

    @Override
    public NullableLong deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        Long value = parser.readValueAs(Long.class);
        return new NullableLong(value);
    }
}
