package com.ixmevia.web.rest.v1.converter.impl;

import com.ixmevia.web.rest.v1.converter.IDateConverter;
import com.ixmevia.web.rest.v1.exception.InvalidParameterException;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;

/**
 * Converts dates to and from ISO-8601 text, for example "2015-03-01T14:30:00.000+01:00".
 * Holds only immutable formatters, so one instance may be shared between threads.
 */
public class DateConverter implements IDateConverter {

    /**
     * Output always carries milliseconds and the offset of the server's time zone.
     */
    private static final DateTimeFormatter OUTPUT_FORMAT = DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ss.SSSXXX");

    /**
     * Accepts a date-time with offset ("...Z", "...+01:00"), a local date-time (read in the server's
     * time zone) or a bare date (start of that day in the server's time zone). Null gives null.
     */
    @Override
    public Date convert(String original) {
        if (original == null) {
            return null;
        }
        // Surrounding whitespace is ignored, e.g. " 2015-03-01 " parses.
        String text = original.trim();
        try {
            // "2015-03-01T14:30:00Z" is taken here; "2015-03-01T14:30" fails here and is read
            // below in the server's zone.
            return Date.from(OffsetDateTime.parse(text, DateTimeFormatter.ISO_OFFSET_DATE_TIME).toInstant());
        } catch (DateTimeParseException e) {
            // not a date-time with offset; try the local forms below
        }
        try {
            return Date.from(LocalDateTime.parse(text, DateTimeFormatter.ISO_LOCAL_DATE_TIME).atZone(ZoneId.systemDefault()).toInstant());
        } catch (DateTimeParseException e) {
            // not a local date-time either
        }
        try {
            // "2015-03-01" gives that day's start in the server's zone; on a day whose midnight is
            // skipped by a clock change, atStartOfDay gives the first valid time.
            return Date.from(LocalDate.parse(text, DateTimeFormatter.ISO_LOCAL_DATE).atStartOfDay(ZoneId.systemDefault()).toInstant());
        } catch (DateTimeParseException e) {
            // The message quotes the input as given, before trimming.
            throw new InvalidParameterException("Invalid date: '" + original + "', expected ISO-8601 such as 2015-03-01T14:30:00.000+01:00", e);
        }
    }

    /**
     * Null gives null.
     */
    @Override
    public String convert(Date toConvert) {
        if (toConvert == null) {
            return null;
        }
        // In zone Europe/Berlin, 13:30 UTC on 2015-03-01 gives "2015-03-01T14:30:00.000+01:00"; in
        // a zone with offset zero the offset prints as "Z".
        return OUTPUT_FORMAT.format(toConvert.toInstant().atZone(ZoneId.systemDefault()));
    }
}
