package com.ixmevia.web.functional;

import java.util.Map;

/**
 * Utility methods for converting between typed and untyped maps.
 *
 * - typed maps have a known type for their key and value
 * - untyped maps are the same as Map<Object, Object>
 */
public class MapUtil {

    /**
     * Export a typed map to an untyped Map (i.e. Map &lt;Object, Object&gt;
     * @param input The map to export
     * @return The exported map
     */
    public static Map asUntyped(Map<?, ?> input) {
        // This returns the same instance with its generic types dropped. Changes through either
        // reference show in both.
        return input;
    }

    /**
     * Imports an untyped map to a typed equivalent.
     *
     * @param <K> The type of the key in the output
     * @param <V> The type of the value in the output
     * @param input The map to import
     * @param keyType The Class for the keys.
     * @param valueType The Class for the values.
     * @return The input map cast to a typed map of Map&lt;K,V&gt;
     */
    @SuppressWarnings("unchecked")
    public static <K, V> Map<K, V> asTyped(Map input, final Class<K> keyType, final Class<V> valueType) {
        // The cast is unchecked and the Class arguments are never used. A wrong key or value type
        // only fails later, at the point where an element is read.
        return input;
    }
}
