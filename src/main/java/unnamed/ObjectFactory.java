/*
 * Static helpers that each throw at once and never return normally. Each builds its message by
 * joining the given parts, and covers one case: an unsupported operation, an illegal argument, a
 * number format error, a formatted message, a missing when branch or a plain runtime error.
 */
package unnamed;

import kotlin.NoWhenBranchMatchedException;

/**
 * Throw helpers shared by the classes R8 merged.
 */
public final class ObjectFactory {
    public static void throwUnsupported() {
        throw new UnsupportedOperationException();
    }

    public static void throwIllegalArgument(Object expected, String actual) {
        // The message puts actual before expected, so expected "5" with actual "got " gives "got
        // 5".
        throw new IllegalArgumentException(actual + expected);
    }

    public static void throwNumberFormat(Object value, String prefix, Object suffix) {
        // Parts are joined as prefix, value, suffix, so (42, "x=", "!") gives "x=42!".
        throw new NumberFormatException(prefix + value + suffix);
    }

    public static void throwIllegalArgumentDetailed(String label, Object value1, Object value2, Object value3) {
        throw new IllegalArgumentException(label + value1 + value2 + value3);
    }

    public static void throwFormatted(String format, Object[] args) {
        // If the format and args do not match, String.format itself throws IllegalFormatException
        // before this exception is built.
        throw new IllegalArgumentException(String.format(format, args));
    }

    public static void throwNoWhenBranch() {
        throw new NoWhenBranchMatchedException();
    }

    public static void throwRuntime(String reason) {
        throw new RuntimeException(reason);
    }
}
