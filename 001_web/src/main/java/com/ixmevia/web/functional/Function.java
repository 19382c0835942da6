package com.ixmevia.web.functional;

/**
 * A piece of code that takes one input, X, and returns one output, Y.
 *
 * @param <X>
 *            The type of the input to the function
 * @param <Y>
 *            The type of the output from the function
 */
public interface Function<X, Y> {

    /**
     * Apply an input to the function and return the result.
     *
     * @param x
     *            The input value to apply to the function
     * @return The result of the function for the given input
     */
    Y apply(X x);
}
