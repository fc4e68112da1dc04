package unnamed;

import android.util.Log;

import java.io.IOException;

import javax.mail.internet.ParseException;

/**
 * Throw and log helpers shared by the classes R8 merged.
 */
public final class Preconditions {

    public static void throwNullPointer(final String s) {
        throw new NullPointerException(s);
    }

    /**
     * The value is appended straight after the message, so the message should end with its own
     * separator, e.g. "bad scale: " with 2.5 gives "bad scale: 2.5".
     */
    public static void throwIllegalFloatArgument(final String s, final float n) {
        throw new IllegalArgumentException(s + n);
    }

    /** A required value was null (a missing view of a binding, a null from a provider). */
    public static void fail(final String s) {
        throw new NullPointerException(s);
    }

    /** The message comes first, then the value: "Unknown closure type: 3". */
    public static void unexpected(final Object o, final String s) {
        throw new IllegalArgumentException(s + o);
    }

    /** Throws the checked IOException without declaring it, for callers that declare it themselves. */
    public static void failUnexpected(final Object o, final String s) {
        throw sneakyThrow(new IOException(s + o));
    }

    public static void logError(final String s) {
        Log.e("Preconditions", s);
    }

    public static void throwIllegalArgument(final Object o) {
        throw new IllegalArgumentException(o.toString());
    }

    public static void throwIllegalArgumentWithMessage(final Object o, final String s) {
        throw new IllegalArgumentException(s + o);
    }

    public static void throwIllegalState(final String s, final Throwable t) {
        throw new IllegalStateException(s, t);
    }

    // Throws the checked ParseException without declaring it
    public static void throwParseException(final Object o) {
        try {
            throw new ParseException(o.toString());
        } catch (ParseException ex) {
            throw sneakyThrow(ex);
        }
    }

    public static void throwIOException(final Object o, final String s) throws IOException{
        throw new IOException(s + o);
    }

    /**
     * Generics are erased, so the cast to T is unchecked at runtime and the checked exception is
     * rethrown unchanged. The RuntimeException return type lets callers write "throw
     * sneakyThrow(e)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
