/*
 * Turns the JSON value of a date property into a NullableDate by having the parser read a
 * java.util.Date and wrapping the result; Task's NullableDate properties are read from requests
 * this way.
 */
package com.ixmevia.web.rest.v1.serializer;

import com.ixmevia.web.rest.v1.resource.NullableDate;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.Date;

public class JsonNullableDateDeserializer extends JsonDeserializer<NullableDate> {

    @Override
    public NullableDate deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        Date value = parser.readValueAs(Date.class);
        return new NullableDate(value);
    }
}
