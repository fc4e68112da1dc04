/*
 * Error handler that answers false for every Throwable.
 */
package unnamed;

public final class NonRetryingErrorHandler extends BaseErrorHandler {
    @Override
    public final boolean handleError(Throwable it) {
        return false;
    }
}
