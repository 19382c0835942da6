package com.ixmevia.web.functional;

/**
 * Represents a piece of code (a function) that takes one arguments and returns a boolean
 *
 * @param <X>
 *            The type of the input to the function.
 */
public interface Predicate<X> extends Function<X, Boolean> {

}
