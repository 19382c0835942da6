package com.ixmevia.web.functional;

import com.ixmevia.interactions.foundation.IValue;
import com.ixmevia.interactions.foundation.types.IntegerValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Functions {
    /**
     * Returns an function that takes a input and casts it straight back to and output. This might seem redundant but it
     * allows code to be more generically written.
     */
    public static final <X> Function<X, X> identity(final Class<X> cls) {
        return new Function<X, X>() {
            @Override
            public X apply(X x) {
                return x;
            }
        };
    }

    /**
     * Composite two functions together. E.g. if we have a Function&lt;X, Y&gt; called f and a Function&lt;Y, Z&gt;
     * called g then the returned composite function is Function&lt;X, Z&gt; which behaves like f AND THEN g.
     *
     * @param <X>
     *            The input type of the first function.
     * @param <Y>
     *            The output type of the first function and the input type of the second function.
     * @param <Z>
     *            The output type of the second function.
     * @param f
     *            First function to compose.
     * @param g
     *            Second function to compose.
     * @return Compound function that behaves like "first f and then g".
     */
    public static final <X, Y, Z> Function<X, Z> compose(final Function<X, Y> f, final Function<Y, Z> g) {
        Require.notNull(f, "Parameter 'f' is required");
        Require.notNull(g, "Parameter 'g' is required");
        return new Function<X, Z>() {
            @Override
            public Z apply(X x) {
                // The order is f first, then g. Swapping them would not type-check unless X, Y and
                // Z line up.
                return g.apply(f.apply(x));
            }
        };
    }

    /**
     * Function to convert a Long into IntegerValue.
     */
    public static final Function<Long, IntegerValue> TO_INTEGER_VALUE = new Function<Long, IntegerValue>() {
        @Override
        public IntegerValue apply(Long x) {
            return new IntegerValue(Require.notNull(x, "Cannot convert null Long to IntegerValue").longValue());
        }
    };

    /**
     * Function to convert a String to its lowercase String equivalent
     */
    public static final Function<String, String> TO_LOWERCASE = new Function<String, String>() {
        @Override
        public String apply(String x) {
            return Require.notNull(x, "Cannot lowercase a null string").toLowerCase();
        }
    };

    /**
     * Function to convert an IValue to a String. This uses {@code IValue.stringValue()}...which is a bit lazy.
     */
    public static final Function<IValue, String> IVALUE_TO_STRING = new Function<IValue, String>() {
        @Override
        public String apply(IValue x) {
            // Both null and unknown values are rejected with the same message before stringValue
            // is called.
            return Require.known(x, "Cannot convert unknown to string").stringValue();
        }
    };

    /**
     * Constant one function. I.e. convert whatever is passed in into 1.
     */
    public static final Function<Integer, Integer> ONE = new Function<Integer, Integer>() {
        @Override
        public Integer apply(Integer x) {
            // The input is ignored and may be null. This lets a mapper count elements, for example
            // together with SUM_INTEGERS.
            return 1;
        }
    };

    /**
     * Sum function for an iterable of Integers.
     */
    public static final Function<Iterable<Integer>, Integer> SUM_INTEGERS = new Function<Iterable<Integer>, Integer>() {
        @Override
        public Integer apply(Iterable<Integer> x) {
            Require.notNull(x, "Cannot sum the integers in a null collection");
            // The sum is an int and silently wraps on overflow, so the sum of two values of
            // Integer.MAX_VALUE comes out as -2.
            int sum = 0;
            // Unboxing throws a NullPointerException on a null element. The same holds for every
            // numeric reducer here.
            for (int v : x) {
                sum += v;
            }
            return sum;
        }
    };
    /**
     * Sum function for an iterable of Long.
     */
    public static final Function<Iterable<Long>, Long> SUM_LONGS = new Function<Iterable<Long>, Long>() {
        @Override
        public Long apply(Iterable<Long> x) {
            Require.notNull(x, "Cannot sum the longs in a null collection");
            long sum = 0;
            for (long v : x) {
                sum += v;
            }
            return sum;
        }
    };
    /**
     * Average function for an iterable of Integers. Returns 0 if no elements are in the iterable.
     */
    public static final Function<Iterable<Integer>, Double> AVG_INTEGERS = new Function<Iterable<Integer>, Double>() {
        @Override
        public Double apply(Iterable<Integer> x) {
            Require.notNull(x, "Cannot average the integer in a null collection");
            // The int sum can wrap before the division, so a large input gives a wrong average
            // rather than an error.
            int sum = 0;
            int size = 0;
            for (int v : x) {
                sum += v;
                ++size;
            }
            if (size == 0) {
                return 0.0d;
            }
            // Both operands are cast to double so the result keeps its fraction. For [1, 2] the
            // result is 1.5, not 1.
            return (double) sum / (double) size;
        }
    };

    /**
     * Maximum function for an iterable of Longs.
     */
    public static final Function<Iterable<Long>, Long> MAX_LONGS = new Function<Iterable<Long>, Long>() {
        @Override
        public Long apply(Iterable<Long> x) {
            // There is no null check here, and an empty input returns Long.MIN_VALUE instead of 0.
            // Callers cannot tell that result apart from a real minimum element.
            long max = Long.MIN_VALUE;
            for (long v : x) {
                max = v > max ? v : max;
            }
            return max;
        }
    };

    /**
     * Minimum function for an iterable of Longs.
     */
    public static final Function<Iterable<Long>, Long> MIN_LONGS = new Function<Iterable<Long>, Long>() {
        @Override
        public Long apply(Iterable<Long> x) {
            // An empty input returns Long.MAX_VALUE, and a null input fails with a
            // NullPointerException rather than an IllegalArgumentException.
            long min = Long.MAX_VALUE;
            for (long v : x) {
                min = v < min ? v : min;
            }
            return min;
        }
    };

    /**
     * Median function for an iterable of Longs. Returns 0 if no elements are in the iterable.
     */
    public static final Function<Iterable<Long>, Double> MEDIAN_LONGS = new Function<Iterable<Long>, Double>() {
        @Override
        public Double apply(Iterable<Long> x) {
            Require.notNull(x, "Cannot calculate the median of a null collection");
            // The values are copied into a new list so sorting never reorders the caller's
            // collection.
            List<Long> sorted = new ArrayList<Long>();
            for (long v : x) {
                sorted.add(v);
            }
            if (sorted.size() == 0) {
                return 0d;
            } else {
                Collections.sort(sorted);
                // For size 4, middle is 2 and the two middle values are at indices 1 and 2. For
                // size 5, middle is 2, which is the true centre.
                int middle = sorted.size() / 2;
                // In the even case the two longs are added before dividing, so values near
                // Long.MAX_VALUE can overflow. For [1, 2, 3, 4] the result is (3 + 2) / 2.0 = 2.5.
                if (sorted.size() % 2 == 0) {
                    // even => avg of middle
                    return (sorted.get(middle) + (sorted.get(middle - 1))) / 2.0;
                } else {
                    // odd => pick middle
                    return sorted.get(middle) * 1.0d;
                }

            }
        }
    };

    /**
     * Average function for an iterable of Longs. Returns 0 if no elements are in the iterable.
     */
    public static final Function<Iterable<Long>, Double> AVG_LONGS = new Function<Iterable<Long>, Double>() {
        @Override
        public Double apply(Iterable<Long> x) {
            Require.notNull(x, "Cannot average the longs in a null collection");
            long sum = 0;
            // A long counter is used, so only the sum can overflow, not the element count.
            long size = 0;
            for (long v : x) {
                sum += v;
                ++size;
            }
            if (size == 0L) {
                return 0.0d;
            }
            return (double) sum / (double) size;
        }
    };

    /**
     * Convert an iterable of Xs into a delimited string.
     *
     * @param <X>
     *            The type of the elements in the iterable
     * @param cls
     *            The Class of the type of the elements in the iterable
     * @param delimiter
     *            The token used to delimit the elements in the resulting string
     * @return A function mapping the iterable of elements into a delimited string
     */
    public static final <X> Function<Iterable<X>, String> join(final Class<X> cls, final String delimiter) {
        return new Function<Iterable<X>, String>() {
            @Override
            public String apply(Iterable<X> x) {
                StringBuilder builder = new StringBuilder();
                // The delimiter goes only between elements, never at the end. [a, b] gives "a,b",
                // an empty input gives "", and null elements append as "null".
                Iterator<X> i = x.iterator();
                while (i.hasNext()) {
                    builder.append(i.next());
                    if (i.hasNext()) {
                        builder.append(delimiter);
                    }
                }
                return builder.toString();
            }
        };
    }

}
