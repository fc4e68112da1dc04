/*
 * Unchecked Error carrying a message and an optional cause, both passed unchanged to Error.
 */
package unnamed;

public final class WrappedError extends Error {
    public WrappedError(String str) {
        super(str);
    }

    public WrappedError(String str, Throwable th) {
        super(str, th);
    }
}
