/*
 * A future that is already cancelled when built; the shared instance is null when cancellation
 * causes are generated.
 */
package unnamed;

public final class CancelledFuture extends BaseFuture {
    public static final CancelledFuture instance = ListenableFuture2.GENERATE_CANCELLATION_CAUSES ? null : new CancelledFuture();

    public CancelledFuture() {
        cancel(false);
    }
}
