/*
 * Coroutine that builds its continuation from a suspend block at construction and starts it when
 * runBody is called.
 */
package unnamed;

public final class ContinuationCoroutine extends BaseCoroutine {
    public final Continuation2 continuation;

    public ContinuationCoroutine(TaskContext context, SuspendBlock block) {
        super(context, false);
        this.continuation = CoroutineUtils.createContinuation(block, this, this);
    }

    @Override
    public final void runBody() {
        Continuation2 continuation = this.continuation;
        try {
            EventLogger2.resume(CoroutineUtils.intercepted(continuation), Unit.INSTANCE);
        } catch (Throwable th) {
            resumeWith(new Failure(th));
            throw th;
        }
    }
}
