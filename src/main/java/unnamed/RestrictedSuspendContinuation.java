/*
 * Continuation base that accepts a null parent or one whose context is the empty context, and
 * rejects any other parent through ThrowHelper. Its own context is always the empty context.
 */
package unnamed;

public abstract class RestrictedSuspendContinuation extends ContinuationBase {
    public RestrictedSuspendContinuation(Continuation2 continuation2) {
        super(continuation2);
        if (continuation2 != null && continuation2.getContext() != EmptyContext.INSTANCE) {
            ThrowHelper.throwIllegalArgument("Coroutines with restricted suspension must have EmptyCoroutineContext");
            throw null;
        }
    }

    @Override
    public final ExecutionContext getContext() {
        return EmptyContext.INSTANCE;
    }
}
