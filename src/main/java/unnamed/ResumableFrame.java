/*
 * Wraps a continuation as a scoped coroutine stack frame that passes completion results back into
 * it.
 */
package unnamed;

public class ResumableFrame extends AbstractCoroutine implements StackFrame {

    public final Continuation2 continuation;

    public ResumableFrame(Continuation2 continuation, CoroutineContext context) {
        super(context, true);
        this.continuation = continuation;
    }

    @Override
    public void resumeCancellableWith(Object result) {
        // Unlike afterResume, this recovers the result and resumes through the intercepted
        // continuation.
        EventLogger2.resumeCancellable(CoroutineUtils.intercept(continuation), DialogUtils.recoverResult(result));
    }

    /** Resumes the wrapped continuation directly, without interception. */
    @Override
    public void afterResume(Object result) {
        continuation.resumeWith(DialogUtils.recoverResult(result));
    }

    @Override
    public final StackFrame getCallerFrame() {
        Continuation2 c = continuation;
        // Exposes the wrapped continuation as the caller frame only if it is itself a StackFrame;
        // null ends the chain.
        return c instanceof StackFrame ? (StackFrame) c : null;
    }

    @Override
    public final boolean isScoped() {
        return true;
    }
}
