package com.ixmevia.web.functional;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Utils for Arrays
 */
public class ArrayUtil {

    /**
     * Convert a primitive long array to a list of longs.
     *
     * @param array
     *            The array to convert
     * @return The list version of the array
     */
    public static List<Long> toList(long[] array) {
        // A null array fails here with a NullPointerException from array.length, not with the
        // IllegalArgumentException that Require would give.
        return toList(array, 0, array.length);
    }

    /**
     * Convert a primitive long array to a list of longs.
     *
     * @param array
     *            The array to convert
     * @param offset
     *            The offset into the array
     * @param maxLength
     *            The maximum length of the resulting list.
     * @return The list version of the array
     */
    public static List<Long> toList(long[] array, int offset, int maxLength) {
        // The end index is clamped to the array length, so asking for more than remains just
        // returns the tail. For a length 5 array with offset 3 and maxLength 10, the end is 5 and
        // the list holds 2 elements. An offset past the end gives an empty list.
        int length = offset + maxLength > array.length ? array.length : offset + maxLength;
        // The capacity uses maxLength, not the clamped count, so a large maxLength reserves a
        // large backing array even when few elements are copied.
        List<Long> result = new ArrayList<Long>(maxLength);
        for (int i = offset; i < length; ++i) {
            result.add(array[i]);
        }
        return result;
    }

    /**
     * Map array to another using a function (i.e. X -> Y).
     *
     * @param <X>
     *            The type mapped from
     * @param <Y>
     *            The type mapped to
     * @param input
     *            An input iterable to map
     * @param output
     *            An output array mapped to. This gets returned at the end of the method.
     * @param f
     *            A function to use to transform the array
     * @return An output array filled with transformed elements from the input array
     */
    public static <X, Y> Y[] map(Iterable<X> input, Y[] output, Function<X, Y> f) {
        Require.notNull(input, "Cannot map a null array");
        Require.notNull(output, "Cannot map an array to null output");
        Require.notNull(f, "Cannot map an array using a null function");
        // The output array must have at least as many slots as the input yields. Extra slots keep
        // their old contents, and too few slots end in an ArrayIndexOutOfBoundsException after the
        // earlier slots are already written.
        int i = 0;
        for (X x : input) {
            output[i] = f.apply(x);
            ++i;
        }
        return output;
    }

    /**
     * Convert a list of Long objects into a primitive long array.
     *
     * @param collection
     *            The input list of Long objects
     * @return The output long array
     */
    public static long[] toArray(Collection<Long> collection) {
        // The array is sized before iterating, so the collection must not change size during the
        // copy.
        long[] result = new long[collection.size()];
        int i = 0;
        // Unboxing each element to long throws a NullPointerException if the collection holds a
        // null.
        for (long l : collection) {
            result[i] = l;
            ++i;
        }
        return result;
    }
}
