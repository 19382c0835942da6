package com.ixmevia.web.functional;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ListUtil {
    /**
     * Map a list to another using a function (i.e. X -> Y). This allows us to do something like this:
     * {@code List&lt;X&gt; -> List&lt;Y&gt; -> List&lt;Z&gt; ...}.
     *
     * @param <X>
     *            The input type
     * @param <Y>
     *            The output type
     * @param input
     *            An input iterable to map
     * @param f
     *            A function to use to transform the iterable
     * @return A list of transformed elements from the input list. Will be a list even if the input is a set.
     */
    public static <X, Y> List<Y> map(Iterable<X> input, Function<X, Y> f) {
        Require.notNull(input, "Cannot map a null collection");
        Require.notNull(f, "Cannot map a collection using a null function");
        // The output keeps the input's iteration order and its duplicates, one entry per input
        // element.
        List<Y> result = new ArrayList<Y>();
        for (X x : input) {
            result.add(f.apply(x));
        }
        return result;
    }

    /**
     * Map an array.
     *
     * @param <X>
     *            The input type
     * @param <Y>
     *            The output type
     * @param input
     *            An input array to map
     * @param f
     *            A function to use to transform the array
     * @return A list of transformed elements from the input array.
     */
    public static <X, Y> List<Y> map(X[] input, Function<X, Y> f) {
        Require.notNull(input, "Cannot map a null array");
        // Arrays.asList wraps the array without copying it. map only reads from it, so the
        // caller's array stays unchanged.
        return map(Arrays.asList(input), f);
    };

    /**
     * Reduces the elements in the iterable using the supplied function.
     *
     * @param <X>
     *            The source element type
     * @param <Y>
     *            The target type (result)
     * @param input
     *            A list to process
     * @param reducer
     *            A function to apply to the list
     * @return The result of the reduction
     */
    public static <X, Y> Y reduce(Iterable<X> input, Function<Iterable<X>, Y> reducer) {
        Require.notNull(input, "Cannot reduce a null collection");
        Require.notNull(reducer, "Cannot reduce a collection using a null function");
        // The whole iterable goes to the reducer in one call. Empty input handling is up to the
        // reducer.
        return reducer.apply(input);
    }

    /**
     * Map list of Xs to Ys and then reduce returning a map with values mapped to their keys. This allows us to map-reduce data in a functional way.
     *
     * @param <X>
     *            Source Element
     * @param <Y>
     *            Mapped Element
     * @param <Z>
     *            Reduced Element
     * @param input
     *            A list to process
     * @param mapper
     *            A function from X -> Y
     * @param reducer
     *            A function from [Y] -> Z
     * @return A MAP of X -> Z reduced for all Ys that had X as the key
     */
    public static <X, Y, Z> Map<X, Z> mapReduce(Iterable<X> input, Function<X, Y> mapper, Function<Iterable<Y>, Z> reducer) {
        Require.notNull(input, "Cannot map-reduce a null collection");
        Require.notNull(mapper, "Cannot map-reduce a collection using a null mapper function");
        Require.notNull(reducer, "Cannot map-reduce a collection using a null reducer functions");
        // The grouping key is the source element itself. Elements that are equal by
        // equals/hashCode share one group, so duplicate inputs give a group with several mapped
        // values.
        Map<X, List<Y>> map = new HashMap<X, List<Y>>();
        for (X x : input) {
            Y y = mapper.apply(x);
            List<Y> accumulator = null;
            // A null element is allowed as a key, because HashMap accepts a null key.
            if (!map.containsKey(x)) {
                accumulator = new ArrayList<Y>();
                map.put(x, accumulator);
            } else {
                accumulator = map.get(x);
            }
            accumulator.add(y);
        }
        Map<X, Z> result = new HashMap<X, Z>();
        // The result is a HashMap, so its iteration order has nothing to do with input order.
        // Within a group, values stay in input order.
        for (Map.Entry<X, List<Y>> entry : map.entrySet()) {
            result.put(entry.getKey(), reducer.apply(entry.getValue()));
        }
        return result;
    }

    /**
     * Map list of Xs to Ys and then reduce returning a map with values mapped from the supplied key function (Keys). This allows us to map-reduce data in a functional way.
     *
     * @param <X>
     *            Source Element
     * @param <K>
     *            Reduced Element Key - Key Mapping Target
     * @param <Y>
     *            Mapped Element
     * @param <Z>
     *            Reduced Element
     * @param input
     *            A list to process
     * @param key
     *            A function from X -> K (used as the MAP key)
     * @param mapper
     *            A function from X -> Y
     * @param reducer
     *            A function from [Y] -> Z
     * @return a MAP of K -> Z reduced for all Ys that had key function K
     */
    public static <X, K, Y, Z> Map<K, Z> mapReduce(Iterable<X> input, Function<X, K> key, Function<X, Y> mapper, Function<Iterable<Y>, Z> reducer) {
        Require.notNull(input, "Cannot map-reduce a null collection");
        Require.notNull(key, "Cannot map-reduce a collection using a null key function");
        Require.notNull(mapper, "Cannot map-reduce a collection using a null mapper function");
        Require.notNull(reducer, "Cannot map-reduce a collection using a null reducer function");
        // Here the group is chosen by the key function, not by the element. Distinct elements with
        // equal keys are reduced together.
        Map<K, Collection<Y>> map = new HashMap<K, Collection<Y>>();
        for (X x : input) {
            // Both the key function and the mapper run once per element, key first. Side effects
            // in them happen in that order.
            K k = key.apply(x);
            Y y = mapper.apply(x);
            Collection<Y> accumulator = null;
            if (!map.containsKey(k)) {
                accumulator = new LinkedList<Y>();
                map.put(k, accumulator);
            } else {
                accumulator = map.get(k);
            }
            accumulator.add(y);
        }
        Map<K, Z> result = new HashMap<K, Z>();
        for (Map.Entry<K, Collection<Y>> entry : map.entrySet()) {
            result.put(entry.getKey(), reducer.apply(entry.getValue()));
        }
        return result;
    }

}
