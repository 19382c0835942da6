package com.ixmevia.web.util;

import java.util.NoSuchElementException;

/**
 * A value that may be absent. A {@code null} value counts as absent.
 * @param <T> type of the value
 */
public final class Optional<T> {

    private final T value;

    /**
     * The same as Optional(null): an absent value.
     */
    public Optional() {
        this(null);
    }

    public Optional(final T value) {
        this.value = value;
    }

    /**
     * of(null) gives an empty Optional instead of throwing, unlike java.util.Optional.of.
     */
    public static <T> Optional<T> of(final T value) {
        return new Optional<T>(value);
    }

    public static <T> Optional<T> empty() {
        return new Optional<T>();
    }

    public boolean hasValue() {
        return value != null;
    }

    /**
     * @return the value, never {@code null}
     * @throws NoSuchElementException if there is no value
     */
    public T getValue() {
        // hasValue and getValue test the same condition, so a true hasValue means getValue will
        // not throw.
        if (value == null) {
            throw new NoSuchElementException("No value present");
        }
        return value;
    }
}
