// Stand-in for the outside mapping SDK: checks method arguments and throws IllegalArgumentException.
package com.zalberio.midev.util;

import java.util.Collection;

public final class ArgumentValidator {

    private ArgumentValidator() {
    }

    public static void assertNotNullReference(String name, Object value) {
        if (value == null) {
            throw new IllegalArgumentException("Argument '" + name + "' must not be null");
        }
    }

    public static void assertNotEmpty(String name, Collection<?> c) {
        assertNotNullReference(name, c);
        if (c.isEmpty()) {
            throw new IllegalArgumentException("Argument '" + name + "' must not be empty");
        }
    }

    public static void assertNotEmptyString(String name, String s) {
        assertNotNullReference(name, s);
        if (s.isEmpty()) {
            throw new IllegalArgumentException("Argument '" + name + "' must not be an empty string");
        }
    }

    /** Requires value > minimum. */
    public static void assertNotOutOfRangeStrictMinimum(String name, double value, double minimum) {
        if (!(value > minimum)) {
            throw new IllegalArgumentException("Argument '" + name + "' must be greater than " + minimum
                    + " but was " + value);
        }
    }
}
