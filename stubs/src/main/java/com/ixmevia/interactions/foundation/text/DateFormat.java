/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.text;

import java.text.SimpleDateFormat;
import java.util.Date;

/** A date format for a SimpleDateFormat pattern; each instance is used by one thread. */
public class DateFormat {

    private final SimpleDateFormat format;

    private DateFormat(String pattern) {
        this.format = new SimpleDateFormat(pattern);
    }

    public static DateFormat getInstance(String pattern) {
        return new DateFormat(pattern);
    }

    public String format(Date date) {
        return format.format(date);
    }
}
