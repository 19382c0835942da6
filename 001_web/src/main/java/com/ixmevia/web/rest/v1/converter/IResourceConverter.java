package com.ixmevia.web.rest.v1.converter;

import java.util.List;

/**
 * The generic converter for resources.
 *
 * @param <SRC> The source type of the input.
 * @param <DST> The destination type which holds the converted data.
 */
public interface IResourceConverter<SRC, DST> {
    /**
     * Converts an object from type src to result 
     * @param source The source object
     * @param result The result object
     */
    void convert(SRC source, DST result);

    /**
     * Converts a list of SRC into a list of DST
     * @param source The source list
     * @return The converted list
     */
    List<DST> convert(List<SRC> source);
}
