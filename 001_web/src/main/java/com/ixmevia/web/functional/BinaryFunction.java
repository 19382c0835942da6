package com.ixmevia.web.functional;

/**
 * A piece of code that takes two inputs, (X and Y), and returns one output (Z).
 *
 * @param <X>
 *            The type of the first input to the function
 * @param <Y>
 *            The type of the second input to the function
 * @param <Z>
 *            The type of the output from the function
 */
public interface BinaryFunction<X, Y, Z> {

    /**
     * Apply two inputs to the function and return the result.
     *
     * @param x
     *            The first input value to apply to the function
     * @param y
     *            The second input value to apply to the function
     * @return The result of the function for the given inputs
     */
    Z apply(X x, Y y);
}
