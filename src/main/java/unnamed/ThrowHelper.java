package unnamed;

/** Throws the usual exceptions from one place; each method always throws. */
public final class ThrowHelper {

    private ThrowHelper() {
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    /** Appends the separator and the detail to the message begun in the builder, then throws. */
    public static void throwIllegalStateWithParts(StringBuilder builder, String separator, String detail) {
        throw new IllegalStateException(builder.append(separator).append(detail).toString());
    }
}
