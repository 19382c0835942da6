package com.ixmevia.web.functional;

import java.util.HashSet;
import java.util.Set;

public class SetUtil {
    /**
     * Map a list to another using a function (i.e. X -> Y).
     * This allows us to do something like this:
     * {@code List<X> -> List<Y> -> List<Z> ...}.
     * @param <X> The input type
     * @param <Y> The output type
     * @param input An input iterable to map
     * @param f A function to use to transform the iterable
     * @return A set of transformed elements from the input set. Will be a set even if the input is a list.
     */
    public static <X, Y> Set<Y> map(Iterable<X> input, Function<X, Y> f) {
        Require.notNull(input, "Cannot map a null collection");
        Require.notNull(f, "Cannot map a collection using a null function");
        // Equal results collapse into one entry, and order is not kept. Three inputs that map to
        // the same value give a set of size 1.
        Set<Y> result = new HashSet<Y>();
        for (X x : input) {
            result.add(f.apply(x));
        }
        return result;
    }

    /**
     * Create a Set from a variable number of arguments.
     * @param <X> The item type in the result set.
     * @param items They items to add to the result set.
     * @return A set with the items from the input list.
     */
    public static <X> Set<X> toSet(X... items) {
        // A null items array, from an explicit cast of null, fails in the loop with a
        // NullPointerException. A single null element is kept, because HashSet accepts null.
        Set<X> result = new HashSet<X>();
        for (X item : items) {
            result.add(item);
        }
        return result;
    }
}
