package com.ixmevia.web.functional;

import com.ixmevia.interactions.foundation.IValue;

/**
 * Utility methods for throwing exceptions when arguments don't measure up.
 */
public final class Require {

    /**
     * Ensure that a value is not null.
     *
     * @param <T>
     *            the type of the value
     * @param value
     *            the value to check against null
     * @param message
     *            the exception message
     * @return the value
     */
    public static <T> T notNull(T value, String message) {
        // Returning the value allows an inline check, as in Require.notNull(x, msg).method().
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }

    /**
     * Ensure that a value is not null.
     *
     * @param <T>
     *            the type of the value
     * @param value
     *            the value to check against null
     * @param messageFormat
     *            the exception message format
     * @param args
     *            the arguments for the message format
     * @return the value
     */
    public static <T> T notNull(T value, String messageFormat, Object... args) {
        if (value == null) {
            // The message is formatted only on failure, so a passing check costs no String.format
            // call.
            throw new IllegalArgumentException(String.format(messageFormat, args));
        }
        return value;
    }

    /**
     * Ensure that a value is known.
     *
     * @param <T>
     *            the type of the value
     * @param value
     *            the value to check against null
     * @param messageFormat
     *            the exception message format
     * @param args
     *            the arguments for the message format
     * @return the value
     */
    public static <T extends IValue> T known(T value, String messageFormat, Object... args) {
        // A null value is caught first with the same message, so isUnknown is never called on
        // null.
        if (notNull(value, messageFormat, args).isUnknown()) {
            throw new IllegalArgumentException(String.format(messageFormat, args));
        }
        return value;
    }

    /**
     * Ensure that two values are the same instance.
     *
     * @param <T>
     *            the type of the values
     * @param value
     *            the value to check
     * @param expected
     *            the value to check against
     * @param message
     *            the exception message
     * @return the value
     */
    public static <T> T same(T value, T expected, String message) {
        // This compares references, not equals, so two equal but distinct objects fail this check.
        if (value != expected) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }

    /**
     * Ensure that a boolean condition evaluates to true. Reads nicely when passed an expression that evaluates to a true/false statement,
     * such as isTrue(i == 0);
     *
     * @param value
     *            the value to check
     * @param messageFormat
     *            the exception message
     * @param args
     *            the args for the message
     * @return return the value
     */
    public static boolean isTrue(boolean value, String messageFormat, Object... args) {
        if (!value) {
            throw new IllegalArgumentException(String.format(messageFormat, args));
        }
        return true;
    }

    /**
     * Ensure that an object is an instance of a specific type. This is similar to the standard Java 'instanceof' operator and Class.isInstance() but allows this to
     * be done inline whilst still keeping type information.
     *
     * @param value
     *            the object to check
     * @param cls
     *            the Class reference of the instance to check against
     * @param messageFormat
     *            the exception message
     * @param args
     *            args for the message
     * @return return the value cast as the specific type
     */
    public static <T> T instanceOf(Object value, Class<T> cls, String messageFormat, Object... args) {
        notNull(cls, "Parameter 'cls' is required");
        // A null value is never an instance, so null fails here with the formatted message.
        if (!cls.isInstance(value)) {
            throw new IllegalArgumentException(String.format(messageFormat, args));
        }
        return cls.cast(value);
    }

    /**
     * Ensure that an object is an instance of a specific type. This is similar to the standard Java 'instanceof' operator and Class.isInstance() but allows this to
     * be done inline whilst still keeping type information.
     *
     * @param <T> The type of the class to check the value against.
     * @param value The object to check
     * @param cls The Class reference of the instance to check against
     * @return return the value cast as the specific type
     */
    public static <T> T instanceOf(Object value, Class<T> cls) {
        return instanceOf(value, cls, "Value %s is not an instance of %s", value, cls);
    }

    /**
     * Ensure that an object is equal to another.
     *
     * @param <T> The type of the values to check.
     * @param value the object to check.
     * @param expected the object to check against
     * @param messageFormat the exception message
     * @param args args for the message
     * @return return the value cast as the specific type
     */
    public static <T> T equals(T value, T expected, String messageFormat, Object... args) {
        // A null value fails even when expected is also null. A null expected with a non-null
        // value fails through equals returning false.
        if (!notNull(value, messageFormat, args).equals(expected)) {
            throwException(messageFormat, args);
        }
        return value;
    }

    /**
     * Ensure that an object is not equal to another.
     *
     * @param <T> The type of the values to check.
     * @param value the object to check.
     * @param expected the object to check against
     * @param messageFormat the exception message
     * @param args args for the message
     * @return return the value cast as the specific type
     */
    public static <T> T notEquals(T value, T expected, String messageFormat, Object... args) {
        // A null value fails with the same message as a match, so the check also acts as a null
        // check.
        if (notNull(value, messageFormat, args).equals(expected)) {
            throwException(messageFormat, args);
        }
        return value;
    }

    /**
     * Ensures that a number is nearly equal to another.
     *
     * This is similar to assertEquals but allows for a delta.
     *
     * @param value the object to check.
     * @param expected the object to check against
     * @param delta the maximum difference for which the values should be regarded as equal
     * @return return the value cast as the specific type
     */
    public static long equals(long value, long expected, long delta) {
        // The subtraction can overflow for values far apart, such as Long.MIN_VALUE and 1. A
        // wrapped difference can make far-apart values pass or equal values fail. A negative delta
        // always fails.
        if (Math.abs(value - expected) > delta) {
            throw new IllegalArgumentException(String.format("%d does not equal equal %d +/- %d", value, expected, delta));
        }
        return value;
    }


    /**
     * Ensure that a value falls between a lower and upper bound. This check is inclusive of the lower and upper bounds.
     *
     * @param value
     *            the value to check
     * @param lower
     *            the lower bound (inclusive)
     * @param upper
     *            the uppere bound (inclusive)
     * @param messageFormat
     *            the exception message
     * @param args
     *            args for the message
     * @return return the value
     */
    public static int between(int value, int lower, int upper, String messageFormat, Object... args) {
        // Both bounds are inclusive. If lower is greater than upper, every value fails.
        if (value < lower || value > upper) {
            throwException(messageFormat, args);
        }
        return value;
    }

    /**
     * Ensure that a value is positive (> 0).
     *
     * @param value
     *            the value to check
     * @param messageFormat
     *            the exception message
     * @param args
     *            args for the message
     * @return return the value
     */
    public static int positive(int value, String messageFormat, Object... args) {
        // Zero is rejected here, while notNegative accepts it.
        if (value <= 0) {
            throwException(messageFormat, args);
        }
        return value;
    }

    /**
     * Ensure that a value is negative (< 0).
     *
     * @param value
     *            the value to check
     * @param messageFormat
     *            the exception message
     * @param args
     *            args for the message
     * @return return the value
     */
    public static int negative(int value, String messageFormat, Object... args) {
        // Zero is rejected here, while notPositive accepts it.
        if (value >= 0) {
            throwException(messageFormat, args);
        }
        return value;
    }

    /**
     * Ensure that a value is not negative (>= 0).
     *
     * @param value
     *            the value to check
     * @param messageFormat
     *            the exception message
     * @param args
     *            args for the message
     * @return return the value
     */
    public static int notNegative(int value, String messageFormat, Object... args) {
        if (value < 0) {
            throwException(messageFormat, args);
        }
        return value;
    }

    /**
     * Ensure that a value is not negative (>= 0).
     *
     * @param value
     *            the value to check
     * @param messageFormat
     *            the exception message
     * @param args
     *            args for the message
     * @return return the value
     */
    public static long notNegative(long value, String messageFormat, Object... args) {
        if (value < 0) {
            throwException(messageFormat, args);
        }
        return value;
    }

    /**
     * Ensure that a value is not positive (<= 0).
     *
     * @param value
     *            the value to check
     * @param messageFormat
     *            the exception message
     * @param args
     *            args for the message
     * @return return the value
     */
    public static int notPositive(int value, String messageFormat, Object... args) {
        // Zero passes this check.
        if (value > 0) {
            throwException(messageFormat, args);
        }
        return value;
    }

    /**
     * Ensures that a value is less than or equal to another value.
     *
     * @param value
     *            The value to check
     * @param expected
     *            The upper bound
     * @param messageFormat
     *            the exception message
     * @param args
     *            args for the message
     * @return return the value
     */
    public static int lessOrEqual(int value, int expected, String messageFormat, Object... args) {
        // Equality passes, so only values strictly above the bound fail.
        if (value > expected) {
            throwException(messageFormat, args);
        }
        return value;
    }

    /**
     * This is shared by the checks that always format their message, so a bad format string
     * surfaces as an IllegalFormatException.
     */
    private static void throwException(String messageFormat, Object... args) {
        throw new IllegalArgumentException(String.format(messageFormat, args));
    }
}
