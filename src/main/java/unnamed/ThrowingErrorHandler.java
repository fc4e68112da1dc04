/*
 * handleError never returns normally: throw null raises a NullPointerException for any error.
 */
package unnamed;

public final class ThrowingErrorHandler extends BaseErrorHandler2 {
    @Override
    public final boolean handleError(Throwable t) {
        throw null;
    }
}
