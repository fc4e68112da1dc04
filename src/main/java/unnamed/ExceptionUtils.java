/*
 * Static helpers that turn unexpected states into an IllegalStateException carrying the caller's
 * message, log a throwable, or attach one throwable to another; the throwing members never return
 * normally.
 */
package unnamed;

import android.util.Log;

/** Throws or logs unexpected states; the fail/report/illegalState members always throw. */
public final class ExceptionUtils {

    private static final String TAG = "ExceptionUtils";

    private ExceptionUtils() {
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void reportError(String message) {
        throw new IllegalStateException(message);
    }

    public static void report(String message) {
        throw new IllegalStateException(message);
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void warn(String message) {
        throw new IllegalStateException(message);
    }

    /** A switch met a value it has no branch for. */
    public static void unexpectedValue(Object value, String message) {
        // The value is appended right after the message, so "code: " with value 7 gives "code: 7".
        throw new IllegalStateException(message + value);
    }

    public static void logThrowable(Throwable throwable) {
        // Logged at verbose level with its stack trace, and nothing is rethrown.
        Log.v(TAG, String.valueOf(throwable), throwable);
    }

    public static void addSuppressed(Throwable first, Throwable other) {
        // Throwable.addSuppressed throws IllegalArgumentException when a throwable would suppress
        // itself, so the same object is skipped.
        if (first != other) {
            first.addSuppressed(other);
        }
    }
}
