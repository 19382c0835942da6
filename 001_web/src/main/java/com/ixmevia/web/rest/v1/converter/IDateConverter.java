package com.ixmevia.web.rest.v1.converter;

import java.util.Date;

/**
 * The converter for converting resource-dates.
 */
public interface IDateConverter {

    /**
     * Converts original date [String] (as used in model) into resource-date.
     * @param original The original date
     */
    Date convert(String original);
    
    /**
     * Converts date into resource-date [String].
     * @param toConvert the date to convert
     */
    String convert(Date toConvert);
}
