package com.ixmevia.web.rest.v1.serializer;

import com.ixmevia.web.rest.v1.converter.impl.DateConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Date;

public class JsonDateSerializer extends JsonSerializer<Date> {

    /**
     * Stateless and thread-safe, so one instance serves all calls.
     */
    private static final DateConverter CONVERTER = new DateConverter();

    /**
     * Writes the date as ISO-8601 text with milliseconds and offset, which Jackson's standard Date
     * deserializer (used by JsonNullableDateDeserializer) reads back; null is written as JSON null.
     */
    @Override
    public void serialize(Date date, JsonGenerator gen, SerializerProvider serializers) throws IOException,
            JsonProcessingException {
        // A null date is written as JSON null, so the converter never receives null.
        if (date == null) {
            gen.writeNull();
        } else {
            gen.writeString(CONVERTER.convert(date));
        }
    }
}
