/*
 * Continuation that, on resume, stores the result, sets the sign bit of label, and calls the
 * delegate again with null and itself.
 */
package unnamed;

public final class SuspendContinuation extends BaseContinuation {
    public Object savedState;
    public Object result;
    public int label;
    public final SuspendFunction2 delegate;

    public SuspendContinuation(SuspendFunction2 delegate, BaseContinuation completion) {
        super(completion);
        this.delegate = delegate;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.delegate.invoke(null, this);
    }
}
