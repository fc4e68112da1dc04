/*
 * Cancellation handler that resumes the continuation it was built with, passing Unit.INSTANCE,
 * when notified of cancellation; it reports false from isCompleting.
 */
package unnamed;

public final class ResumeOnCancelHandler extends ExceptionHandlerBase {
    public final CancellableContinuation continuation;

    public ResumeOnCancelHandler(final CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onCancelled(final Throwable t) {
        this.continuation.resumeWith(Unit.INSTANCE);
    }

    @Override
    public final boolean isCompleting() {
        return false;
    }
}
